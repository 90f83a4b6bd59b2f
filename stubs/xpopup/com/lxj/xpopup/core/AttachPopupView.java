// Stand-in for XPopup (com.lxj.xpopup), written for this app (called members only).
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/** A popup placed just below the Builder's atView (or centred when there is none). */
public class AttachPopupView extends BasePopupView {
    public AttachPopupView(Context context) {
        super(context);
    }

    @Override
    int windowGravity() {
        return popupInfo.atView == null ? Gravity.CENTER : Gravity.TOP | Gravity.START;
    }

    @Override
    void placeWindow(WindowManager.LayoutParams lp) {
        View anchor = popupInfo.atView;
        if (anchor == null) return;
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        lp.x = location[0];
        lp.y = location[1] + anchor.getHeight();
    }
}
