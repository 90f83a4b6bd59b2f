// Stand-in for XPopup (com.lxj.xpopup), written for this app (called members only).
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

/** A full-width popup at the bottom of the window. */
public class BottomPopupView extends BasePopupView {
    public BottomPopupView(Context context) {
        super(context);
    }

    @Override
    int windowGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    int windowWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
