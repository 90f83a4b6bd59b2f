/*
 * Installs a process-wide default uncaught-exception handler that writes each crash report to a
 * time-named text file in a "crash" folder, then passes the same exception on to the default
 * handler that was set before it. init must run first: it picks the folder (external files dir,
 * else internal files dir) and records the predecessor, and uncaughtException relies on both. The
 * class is a singleton, so repeated init calls share one instance and one link in the handler
 * chain.
 */
package com.dradelio.hjrider;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes every uncaught exception to a file in the app's external files dir "crash/" (time,
 * device, stack trace), then hands it on to the handler that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Single eager instance with a private constructor, so the identity check in init always
     * compares against this same object.
     */
    private static final CrashHandler INSTANCE = new CrashHandler();

    private Thread.UncaughtExceptionHandler previousHandler;
    private File crashDir;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            // getExternalFilesDir returns null when shared storage is not available, so the app's
            // internal files dir is used instead.
            base = context.getFilesDir();
        }
        crashDir = new File(base, "crash");
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // A second init must not make this handler its own predecessor.
        if (current != this) {
            previousHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            // The file is written before delegating, because the previous handler may end the
            // process and nothing after it would run.
            writeCrash(thread, ex);
        } catch (IOException e) {
            // A failed write is only printed; the exception still reaches the previous handler
            // below.
            e.printStackTrace();
        }
        // previousHandler is null when no default handler existed at init; the crash then goes no
        // further than this class.
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, ex);
        }
    }

    private void writeCrash(Thread thread, Throwable ex) throws IOException {
        // mkdirs returning false while the folder is still missing means it cannot be created; the
        // IOException is caught in uncaughtException.
        if (!crashDir.exists() && !crashDir.mkdirs()) {
            throw new IOException("cannot create " + crashDir);
        }
        Date now = new Date();
        // Milliseconds in the name keep two crashes within the same second in separate files;
        // Locale.US keeps the digits ASCII on any device locale.
        String name = "crash_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(now) + ".txt";
        PrintWriter pw = new PrintWriter(new FileWriter(new File(crashDir, name)));
        try {
            pw.println("Time: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(now));
            pw.println("Device: " + Build.MANUFACTURER + " " + Build.MODEL);
            pw.println("Android: " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")");
            pw.println("Thread: " + thread.getName());
            pw.println();
            ex.printStackTrace(pw);
        } finally {
            // Closing in finally flushes what was already written even if printing the stack trace
            // throws.
            pw.close();
        }
    }
}
