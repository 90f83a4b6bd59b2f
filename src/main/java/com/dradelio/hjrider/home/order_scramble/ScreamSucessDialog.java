/*
 * Shows the given layout as a dialog, makes the host activity's status bar immersive and routes
 * clicks on the go_orderList view to the caller's listener. Only the three-argument constructor
 * stores the activity, layout and listener that onCreate relies on. The other constructors leave
 * layoutRes at 0 and the listener null.
 */
package com.dradelio.hjrider.home.order_scramble;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradelio.hjrider.R;
import com.dradelio.hjrider.untils.StatusBarUtil;

public class ScreamSucessDialog extends Dialog {
    private Activity context;
    private RelativeLayout closed;
    private TextView go_orderList;
    private int layoutRes;

    private View.OnClickListener OnClickListener;
    public ScreamSucessDialog(Context context) {
        super(context);
    }

    public ScreamSucessDialog(Activity context, int layoutRes,  View.OnClickListener OnClickListener) {
        super(context, layoutRes);
        this.context = context;
        this.layoutRes = layoutRes;
        this.OnClickListener = OnClickListener;
    }

    protected ScreamSucessDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content is set here, so the findViewById below only finds views once onCreate has
        // run.
        setContentView(layoutRes);
        StatusBarUtil.setImmersiveStatusBar(context, true);

        go_orderList = findViewById(R.id.go_orderList);
        go_orderList.setOnClickListener(OnClickListener);

    }
}
