/*
 * Puts plain text on the system clipboard, taking the application context from the utility library
 * so callers need none; nothing happens when the clipboard service is unavailable.
 */
package com.dradelio.hjrider.untils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtils {

    public static void copyText(String text) {
        Context context = com.blankj.utilcode.util.Utils.getApp();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }
}
