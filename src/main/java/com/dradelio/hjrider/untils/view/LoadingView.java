package com.dradelio.hjrider.untils.view;

import android.content.Context;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.impl.LoadingPopupView;

/**
 * Loading popups. Each call builds the popup and shows it; callers keep it to show it again
 * and to dismiss it when the answer comes.
 */
public class LoadingView {

    /** Closed by back or a tap outside, as well as by the caller. */
    public static BasePopupView loading(Context context) {
        return new XPopup.Builder(context)
                .asCustom(new LoadingPopupView(context))
                .show();
    }

    /** Only the caller can close it. */
    public static BasePopupView loadingNomiss(Context context) {
        return new XPopup.Builder(context)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(new LoadingPopupView(context))
                .show();
    }

    /**
     * While an order is grabbed: the request and the result check 3 s later must finish, so only
     * the caller closes it.
     */
    public static BasePopupView loadingScramble(Context context) {
        return new XPopup.Builder(context)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(new LoadingPopupView(context).setTitle("抢单中..."))
                .show();
    }
}
