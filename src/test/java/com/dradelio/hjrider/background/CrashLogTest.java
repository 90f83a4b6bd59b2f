/*
 * Checks where crash reports and log files go. After consent on the welcome dialog, an uncaught
 * exception lands in a report under the app's external files "crash" folder, and LogUtils points
 * at haoji_rider/logs. On a later launch, rerunning the application's onCreate sends reports to
 * haoji_rider/crash and login logs to haoji_rider/logs, and LogFileUtils replaces a past day's
 * rider_log folder with today's. Every test starts with no default handler and restores the JVM's
 * afterwards, and crash drives whatever handler chain the app installed.
 */
package com.dradelio.hjrider.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.dradelio.hjrider.AppTest;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.WelcomeActivity;
import com.dradelio.hjrider.untils.log.LogFileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.text.SimpleDateFormat;
import java.util.Date;

/** The app's crash and log folders lie under the test's own storage (Robolectric's temporary folders). */
public class CrashLogTest extends AppTest {
    private Thread.UncaughtExceptionHandler jvmHandler;

    @Before
    public void keepHandler() {
        // Saved so restoreHandler can put back exactly what the JVM had.
        jvmHandler = Thread.getDefaultUncaughtExceptionHandler();
        // as in a new process, whatever an earlier test installed
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(jvmHandler);
        // Stops LogUtils writing files, so later tests do not keep logging into these folders.
        LogUtils.getConfig().setLog2FileSwitch(false);
    }

    /** Whether some file in dir (or its folders) holds the text. */
    private static boolean holds(File dir, String text) {
        File[] files = dir.listFiles();
        // listFiles gives null for a folder that does not exist yet, which counts as holding
        // nothing.
        if (files == null) {
            return false;
        }
        for (File f : files) {
            try {
                // Folders are searched depth first; each file is read whole as UTF-8, and a read
                // failure fails the test instead of counting as no match.
                if (f.isDirectory() ? holds(f, text) : new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).contains(text)) {
                    return true;
                }
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }
        return false;
    }

    /**
     * An uncaught exception as the process meets it. The handlers end in the crash reporter's, which
     * may end the process; the test keeps the JVM by refusing that exit.
     */
    private static void crash(String message) {
        // Every permission is allowed, but any System.exit call throws ProcessEnded, which unwinds
        // back to the catch below.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new ProcessEnded();
            }
        });
        try {
            // Needs the app to have installed a default handler first; with none,
            // getDefaultUncaughtExceptionHandler returns null and this line throws.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException(message));
        } catch (ProcessEnded expected) {
            // the handlers ran to the end
        } finally {
            // Removed in finally, so no later code runs under the exit-refusing manager.
            System.setSecurityManager(null);
        }
    }

    /**
     * A SecurityException, the kind checkExit is meant to throw, so the handlers meet an ordinary
     * refused exit.
     */
    private static final class ProcessEnded extends SecurityException {
    }

    @Test
    public void consentSendsCrashesToTheAppsFiles() {
        launch(WelcomeActivity.class);
        click(latestDialog().findViewById(R.id.sureBtn));
        crash("boom after consent");
        // The report holds the exception's class and message, as in "IllegalStateException: boom
        // after consent".
        assertTrue(holds(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "crash"),
                "IllegalStateException: boom after consent"));
        assertEquals(Environment.getExternalStorageDirectory() + "/haoji_rider/logs/", LogUtils.getConfig().getDir());
    }

    @Test
    public void laterLaunchLogsAndRecordsCrashesInItsFolder() {
        // With consent stored, rerunning onCreate takes the launch path that skips the dialog.
        SPUtils.getInstance().put("isFirstStart", "No");
        RuntimeEnvironment.getApplication().onCreate();
        File root = new File(Environment.getExternalStorageDirectory(), "haoji_rider");
        crash("boom on a later launch");
        assertTrue(holds(new File(root, "crash"), "IllegalStateException: boom on a later launch"));
        startAsRider("13800000001", PSW);
        // Polled because the line is written to the file only after the login reply arrives.
        waitUntil(() -> holds(new File(root, "logs"), "Login By Psw response received"));

        File stale = new File(Environment.getExternalStorageDirectory(), "rider_log/2020_01_01");
        // A dated folder from a past day; logToFile must delete it before returning, as the
        // assertion right after checks.
        assertTrue(stale.mkdirs());
        LogFileUtils.logToFile("派单日志");
        assertFalse(stale.exists());
        // Folder names are the day as year_month_day, joined by underscores.
        String today = new SimpleDateFormat("yyyy_MM_dd").format(new Date());
        waitUntil(() -> holds(new File(Environment.getExternalStorageDirectory(), "rider_log/" + today), "派单日志"));
    }
}
