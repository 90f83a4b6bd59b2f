/*
 * Dialog that prompts for a version update. It inflates the given layout, shows the supplied text
 * as its title and reports the user's choice to the hosting Context. Confirm and cancel both
 * dismiss the dialog first, then call UpdataVersionListener with true or false, plus the version
 * string, mandatory flag and file URL the dialog was built with. The close area only dismisses the
 * dialog.
 */
package com.dradelio.hjrider.untils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradelio.hjrider.R;
import com.dradelio.hjrider.untils.view.OnclicUtils;

public class UpdateVersionDialog extends Dialog implements View.OnClickListener {
    int layoutRes;//布局文件
    Context context;
    private String text;
    private String Character;
    private int isMandaUp;
    private String fileUrl;
    /**
     * 取消按钮
     */
    private RelativeLayout dismiss;
    /**
     * 应后续需求可以修改
     */
    private TextView opertion_title;
    /**
     * 立即安装
     */
    private TextView opertion_ok;
    /**
     * 取消
     */
    private TextView opertion_canel;

    public UpdateVersionDialog(Context context) {
        super(context);
    }

    //自定义构造函数
    public UpdateVersionDialog(Context context, int resLayout, String text, String character , int iSMandaUp,String fileUrl){
        super(context, resLayout);
        this.context = context;
        this.layoutRes = resLayout;
        this.text = text;
        this.Character = character;
        this.isMandaUp = iSMandaUp;
        this.fileUrl = fileUrl;
        // The Context must implement UpdataVersionListener, or this cast throws
        // ClassCastException. Only this constructor sets mListener.
        mListener = (UpdataVersionListener) context;
    }
    protected UpdateVersionDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
    private UpdataVersionListener mListener;





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutRes);

            // The layout must contain views with the ids dismiss, opertion_title, opertion_ok and
            // opertion_canel, or these lookups return null and the calls that follow fail.
            dismiss = (RelativeLayout) findViewById(R.id.dismiss);
            dismiss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps that isFastClick reports as too soon after the previous one are
                    // ignored.
                    if (OnclicUtils.isFastClick()) {
                        return;
                    }
                    dismiss();
                }
            });
            opertion_title = (TextView) findViewById(R.id.opertion_title);
            opertion_ok = (TextView) findViewById(R.id.opertion_ok);
            opertion_canel = (TextView) findViewById(R.id.opertion_canel);
            opertion_ok.setOnClickListener(this);
            opertion_canel.setOnClickListener(this);
            opertion_title.setText(text);


    }

    @Override
    public void onClick(View v) {
        if (OnclicUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.opertion_ok://点击的是确定按钮，返回true    版本号给值
                dismiss();
                // isMandaUp is only passed through to the listener; this class does not read it
                // anywhere else.
                mListener.UpdataVersion(true,Character,isMandaUp,fileUrl);
                break;
            case R.id.opertion_canel://点击的是取消按钮，返回false    版本号给值
                dismiss();
                mListener.UpdataVersion(false,Character,isMandaUp,fileUrl);
                break;

            default:
                break;
        }

    }
}
