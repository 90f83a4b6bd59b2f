// Stand-in for XPopup (com.lxj.xpopup), written for this app (called members only).
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.enums.PopupAnimation;

/** The options a Builder collected for one popup. */
public class PopupInfo {
    public View atView;
    public Boolean autoOpenSoftInput = false;
    public boolean enableDrag = true;
    public Boolean hasShadowBg = true;
    public Boolean moveUpToKeyboard = true;
    public PopupAnimation popupAnimation;
    public Boolean dismissOnBackPressed = true;
    public Boolean dismissOnTouchOutside = true;
}
