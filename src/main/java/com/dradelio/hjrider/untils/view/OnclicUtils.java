/*
 * Treats a click as too fast when it comes under 500 ms after the last accepted one; rejected
 * clicks leave the timer unchanged.
 */
package com.dradelio.hjrider.untils.view;

public class OnclicUtils {

    private static long lastClickTime;
    private static final int SPACE_TIME = 500;

    public static synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < SPACE_TIME) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
