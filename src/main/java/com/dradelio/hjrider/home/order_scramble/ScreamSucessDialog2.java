/*
 * Centered XPopup form of the success dialog. getImplLayoutId supplies the caller's layout, and
 * onCreate wires the go_orderList view to the caller's listener. Only the three-argument
 * constructor sets the layout and the listener.
 */
package com.dradelio.hjrider.home.order_scramble;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.dradelio.hjrider.R;

public class ScreamSucessDialog2 extends CenterPopupView {
    private Activity context;
    private RelativeLayout closed;
    private TextView go_orderList;
    private int layoutRes;

    private View.OnClickListener OnClickListener;
    public ScreamSucessDialog2(Context context) {
        super(context);
    }

    public ScreamSucessDialog2(Activity context, int layoutRes,  View.OnClickListener OnClickListener) {
        super(context);
        this.context = context;
        this.layoutRes = layoutRes;
        this.OnClickListener = OnClickListener;
    }

    @Override
    protected int getImplLayoutId() {
        // The popup reads this to inflate its content, so layoutRes must be set by the
        // constructor; the one-argument constructor leaves it 0.
        return layoutRes;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        go_orderList = findViewById(R.id.go_orderList);
        go_orderList.setOnClickListener(OnClickListener);
    }

    @Override
    protected void onDismiss() {

    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected int getMaxWidth() {
        return super.getMaxWidth();
    }
}
