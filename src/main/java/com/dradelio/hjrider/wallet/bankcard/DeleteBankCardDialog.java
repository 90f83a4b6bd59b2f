/*
 * A bottom popup that inflates a layout chosen by the caller and wires both its delete view and
 * its cancel view to one listener supplied by the caller, which must tell the two apart by view
 * id.
 */
package com.dradelio.hjrider.wallet.bankcard;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.untils.StatusBarUtil;

public class DeleteBankCardDialog extends BottomPopupView {
    
    private Activity  context;
    private int             layoutRes;
    private   View.OnClickListener OnClickListener;
    private TextView delete_bankcard;
    private TextView canel_delete;

    public DeleteBankCardDialog(Context context) {
        super(context);

    }

    /**
     * layoutRes must contain views with the ids delete_bankcard and canel_delete, because onCreate
     * looks both up and attaches the listener to them. The activity is used to set an immersive
     * status bar.
     */
    public DeleteBankCardDialog(Activity context, int layoutRes, View.OnClickListener OnClickListener) {
        super(context);
        this.context = context;
        this.layoutRes = layoutRes;
        this.OnClickListener = OnClickListener;
    }


    @Override
    protected int getImplLayoutId() {
        return layoutRes;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        StatusBarUtil.setImmersiveStatusBar(context, true);
        delete_bankcard = (TextView) findViewById(R.id.delete_bankcard);
        canel_delete = (TextView) findViewById(R.id.canel_delete);
        delete_bankcard.setOnClickListener(OnClickListener);
        canel_delete.setOnClickListener(OnClickListener);
    }

}
