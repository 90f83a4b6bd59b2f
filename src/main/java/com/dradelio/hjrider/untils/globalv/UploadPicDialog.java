/*
 * A dialog offering camera and album choices for picking a picture. The three-argument constructor
 * stores the owning activity, the layout and a click listener. onCreate inflates that layout,
 * applies the immersive status bar to the activity, makes the dismiss view close the dialog, and
 * hands the camera and album views to the caller's listener.
 */
package com.dradelio.hjrider.untils.globalv;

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
import com.dradelio.hjrider.untils.view.OnclicUtils;

public class UploadPicDialog extends Dialog {

    Activity context;
    /**
     * Only the three-argument constructor sets this and the activity field; onCreate needs both,
     * so the dialog should be built through that constructor.
     */
    int layoutRes;
    private RelativeLayout dismiss;
    private TextView upimg_carema_pic, upimg_album_pic, upimg_canel_pic;
    View.OnClickListener OnClickListener;
    public UploadPicDialog(Context context) {
        super(context);
    }

    public UploadPicDialog(Activity context, int resLayout, View.OnClickListener listener) {
        super(context, resLayout);
        this.context = context;
        this.layoutRes = resLayout;
        this.OnClickListener = listener;
    }


    protected UploadPicDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(layoutRes);
        StatusBarUtil.setImmersiveStatusBar(context, true);
        dismiss = findViewById(R.id.dismiss);
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnclicUtils.isFastClick())
                    return;
                dismiss();
            }
        });


        upimg_carema_pic = findViewById(R.id.upimg_carema_pic);
        upimg_album_pic = findViewById(R.id.upimg_album_pic);
        upimg_canel_pic = findViewById(R.id.upimg_canel_pic);

        // Both options share one listener, so the caller tells them apart by the clicked view's
        // id.
        upimg_carema_pic.setOnClickListener(OnClickListener);
        upimg_album_pic.setOnClickListener(OnClickListener);

    }

}
