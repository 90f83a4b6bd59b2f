// Stand-in for TakePhoto (TakePhotoImpl), written for this app. There is no camera or gallery:
// the picked photo is the file a run or a test supplies through the one static entry point
//   TakePhotoImpl.setPickedFile(File file)
// (it stays supplied until set again; null clears it). A pick then answers on the main looper:
// onPickFromGallery() gives takeSuccess with the supplied file's path; onPickFromCapture(uri)
// copies the file to the uri's path (as a camera writes there) and gives that path, or takeFail
// if the copy fails (a non-file uri gives the supplied path as it is). With no file supplied,
// or a supplied file that does not exist, both call takeCancel(), as when the user backs out.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TakePhotoImpl implements TakePhoto {

    private static volatile File pickedFile;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final TakeResultListener listener;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.listener = listener;
    }

    public static void setPickedFile(File file) {
        pickedFile = file;
    }

    @Override
    public void onPickFromCapture(final Uri outPutUri) {
        final File source = pickedFile;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (source == null || !source.isFile()) {
                    listener.takeCancel();
                    return;
                }
                if (outPutUri == null || !"file".equals(outPutUri.getScheme()) || outPutUri.getPath() == null) {
                    listener.takeSuccess(TResult.of(TImage.of(source.getAbsolutePath())));
                    return;
                }
                File target = new File(outPutUri.getPath());
                TResult result = TResult.of(TImage.of(target.getAbsolutePath()));
                try {
                    copy(source, target);
                } catch (IOException e) {
                    listener.takeFail(result, e.toString());
                    return;
                }
                listener.takeSuccess(result);
            }
        });
    }

    /** As a capture without an output file: the picked file itself. */
    @Override
    public void onPickFromGallery() {
        onPickFromCapture(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /** Nothing to do: the stand-in starts no camera or gallery activity. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static void copy(File source, File target) throws IOException {
        if (source.getCanonicalFile().equals(target.getCanonicalFile())) {
            return;
        }
        File parent = target.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        InputStream in = new FileInputStream(source);
        try {
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
