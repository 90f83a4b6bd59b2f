package com.dradelio.hjrider.untils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtil {

    /**
     * Transparent status bar over the window background, with dark icons when darkText is true.
     * The content is not laid out under the bar: the app's layouts have no status-bar spacer.
     */
    public static void setImmersiveStatusBar(Activity activity, boolean darkText) {
        setColor(activity, Color.TRANSPARENT, darkText);
    }

    /**
     * A solid status bar colour with light icons.
     */
    public static void setStatusBarColor(Activity activity, int color) {
        setColor(activity, color, false);
    }

    private static void setColor(Activity activity, int color, boolean darkText) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (darkText) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
