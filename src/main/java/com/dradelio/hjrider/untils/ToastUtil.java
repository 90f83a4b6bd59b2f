/*
 * Shows TastyToast messages using the application context and keeps the latest one so it can be
 * cancelled.
 */
package com.dradelio.hjrider.untils;

import android.widget.Toast;

import com.dradelio.hjrider.MyApplication;
import com.sdsmdg.tastytoast.TastyToast;

public class ToastUtil {
    /**
     * Holds only the most recently shown toast; each show call replaces it.
     */
    private static Toast toast;

    /**
     * 短时间显示Toast
     *
     * @param msg
     * @param type
     */
    public static void showShortToast(String msg,int type) {
        toast = TastyToast.makeText(MyApplication.getAppContext(), msg, TastyToast.LENGTH_SHORT, type);
        toast.show();
    }



    /**
     * 长时间显示Toast
     *
     * @param msg
     * @param type
     */
    public static void showLongToast(String msg,int type) {
        toast = TastyToast.makeText(MyApplication.getAppContext(), msg, TastyToast.LENGTH_LONG, type);
        toast.show();
    }

    /**
     * 取消toast
     */
    public static void cancelToast(){
        // Does nothing if no toast has been shown yet.
        if(toast!=null){
            toast.cancel();
        }
    }

}
