// Stand-in for XPopup (com.lxj.xpopup), written for this app (called members only).
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

public class XPopup {

    public static class Builder {
        private final Context context;
        private final PopupInfo info = new PopupInfo();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder atView(View view) {
            info.atView = view;
            return this;
        }

        public Builder autoOpenSoftInput(Boolean value) {
            info.autoOpenSoftInput = value;
            return this;
        }

        public Builder enableDrag(boolean value) {
            info.enableDrag = value;
            return this;
        }

        public Builder hasShadowBg(Boolean value) {
            info.hasShadowBg = value;
            return this;
        }

        public Builder moveUpToKeyboard(Boolean value) {
            info.moveUpToKeyboard = value;
            return this;
        }

        /**
         * Stored but never read by any popup shown here; XPopup plays the chosen animation.
         */
        public Builder popupAnimation(PopupAnimation animation) {
            info.popupAnimation = animation;
            return this;
        }

        public Builder dismissOnBackPressed(Boolean value) {
            info.dismissOnBackPressed = value;
            return this;
        }

        public Builder dismissOnTouchOutside(Boolean value) {
            info.dismissOnTouchOutside = value;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.popupInfo = info;
            return popupView;
        }

        /**
         * srcView is never used, so there is no zoom from the thumbnail as in XPopup.
         */
        public ImageViewerPopupView asImageViewer(ImageView srcView, Object url, XPopupImageLoader imageLoader) {
            ImageViewerPopupView popupView = new ImageViewerPopupView(context, srcView, url, imageLoader);
            popupView.popupInfo = info;
            return popupView;
        }
    }
}
