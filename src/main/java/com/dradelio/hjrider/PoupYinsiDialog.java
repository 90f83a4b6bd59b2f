/*
 * Shows the consent text in a bottom popup capped at 75% of the window height. Three fixed
 * character ranges of that text become red links, and each opens WebActivity on a different
 * agreement URL. The refuse button dismisses the popup and then calls cancleClick. The agree
 * button calls sureClick and does not dismiss the popup, leaving that to the listener's own flow.
 */
package com.dradelio.hjrider;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ActivityUtils;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.dradelio.hjrider.untils.net.ConstNumbers;
import com.dradelio.hjrider.web.WebActivity;

public class PoupYinsiDialog extends BottomPopupView {
    private Context mContext;
    /**
     * Used in onCreate without a null check, so a listener must be passed to the constructor.
     */
    private OnYinsiClickListener mOnYinsiClickListener;

    public PoupYinsiDialog(Context context, OnYinsiClickListener onYinsiClickListener) {
        super(context);
        this.mContext = context;
        this.mOnYinsiClickListener = onYinsiClickListener;

    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.jujueBtn).setOnClickListener(v -> {
            dismiss();
            mOnYinsiClickListener.cancleClick();
        });
        findViewById(R.id.sureBtn).setOnClickListener(v -> {
            //用户同意
            mOnYinsiClickListener.sureClick();
        });

        TextView tv_yinsi = findViewById(R.id.tv_content);
        // The offsets index into the layout's text: 36–42, 42–48 and 48–54 are three adjacent
        // 6-character ranges, numbered 1, 2 and 3. setSpan throws when an end offset is past the
        // text length, so changing the string means updating these numbers.
        SpannableStringBuilder builder = new SpannableStringBuilder(tv_yinsi.getText().toString());
        builder.setSpan(new CliclSpan(mContext, 1), 36, 42, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new CliclSpan(mContext, 2), 42, 48, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new CliclSpan(mContext, 3), 48, 54, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_yinsi.setText(builder);
        // LinkMovementMethod is what routes taps to each span's onClick. Without it the ranges
        // would be styled but not clickable.
        tv_yinsi.setMovementMethod(LinkMovementMethod.getInstance());
    }


    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    protected void onDismiss() {

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected int getMaxHeight() {
        // Worked example: a 2000 px window gives a cap of 1500 px.
        return (int) (XPopupUtils.getWindowHeight(getContext()) * .75f);
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_poup_yinsi;
    }

    /**
     * The number chooses the page: 1 opens YINSI_AGREEMENT, 2 opens USER_AGREEMENT, and any other
     * value opens PAY_AGREEMENT.
     */
    class CliclSpan extends ClickableSpan {

        Context mContext;
        Integer mNum;

        public CliclSpan() {
        }

        public CliclSpan(Context context, Integer num) {
            mContext = context;
            mNum = num;
        }

        @Override
        public void onClick(@NonNull View widget) {
            if (mNum == 1) {
                Intent intent = new Intent(getContext(), WebActivity.class);
                intent.putExtra("title", "隐私声明");
                intent.putExtra("url", ConstNumbers.URL.YINSI_AGREEMENT);
                ActivityUtils.startActivity(intent);
            } else if (mNum == 2) {
                Intent intent = new Intent(getContext(), WebActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", ConstNumbers.URL.USER_AGREEMENT);
                ActivityUtils.startActivity(intent);
            } else {
                Intent intent = new Intent(getContext(), WebActivity.class);
                intent.putExtra("title", "支付协议");
                intent.putExtra("url", ConstNumbers.URL.PAY_AGREEMENT);
                ActivityUtils.startActivity(intent);

            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // Overrides the default link look, drawing the range in red_F91F57 with no underline.
            ds.setColor(ContextCompat.getColor(mContext, R.color.red_F91F57));
            ds.setUnderlineText(false);
        }

    }

    public interface OnYinsiClickListener {
        void cancleClick();

        void sureClick();
    }
}
