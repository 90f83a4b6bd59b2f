/*
 * Popup menu attached to a tapped view with two actions, remark and remove; both buttons share one
 * listener from the caller, which tells them apart by view id.
 */
package com.dradelio.hjrider.team;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.AttachPopupView;
import com.dradelio.hjrider.R;

/**
 * 列表行的操作菜单（备注 / 踢出），附着在点击的控件下方；点击交给调用方的监听处理
 */
public class CustomAttachPopupView extends AttachPopupView {

    private View.OnClickListener listener;

    public CustomAttachPopupView(Context context, View.OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_custom_attach;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Set in onCreate, after the layout named by getImplLayoutId has been inflated, so both
        // buttons can be found here.
        findViewById(R.id.popup_remark).setOnClickListener(listener);
        findViewById(R.id.popup_remove).setOnClickListener(listener);
    }
}
