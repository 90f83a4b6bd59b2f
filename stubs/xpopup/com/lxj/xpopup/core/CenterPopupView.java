// Stand-in for XPopup (com.lxj.xpopup), written for this app (called members only).
package com.lxj.xpopup.core;

import android.content.Context;

/** A popup shown in the middle of the window. */
public class CenterPopupView extends BasePopupView {
    public CenterPopupView(Context context) {
        super(context);
    }
}
