/*
 * Builds the consent dialog through a fluent chain: getInstace gives a fresh builder, the setters
 * replace the message and button labels, and create inflates the layout, assembles the message
 * with two inline clickable links, wires both buttons and shows the dialog. Each link and button
 * calls its matching listener method; with no listener set, the buttons still close the dialog and
 * the links do nothing.
 */
package com.dradelio.hjrider.untils.view;

import android.app.Activity;
import android.app.Dialog;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.dradelio.hjrider.R;

/**
 * Consent dialog: a message with links to the personal-information statement (userClick) and the
 * privacy statement (termsClick), and two buttons. Either button closes it before its callback.
 */
public class PrivateDialog {

    public interface OnTipItemClickListener {
        void cancleClick();

        void sureClick();

        void userClick();

        void termsClick();
    }

    private static final String DEFAULT_MESSAGE = "您需要同意本应用的隐私政策后才能继续使用，若不同意，将无法使用我们的服务。";

    /**
     * Left empty, create falls back to DEFAULT_MESSAGE; null does the same, since
     * TextUtils.isEmpty treats null as empty.
     */
    private String message = "";
    private String sure = "同意";
    private String cancle = "不同意";
    private OnTipItemClickListener listener;

    /** A new dialog builder each time. */
    public static PrivateDialog getInstace() {
        // Every call gives separate settings; apart from the default text nothing here is static.
        return new PrivateDialog();
    }

    public PrivateDialog message(String message) {
        this.message = message;
        return this;
    }

    public PrivateDialog sure(String sure) {
        this.sure = sure;
        return this;
    }

    public PrivateDialog cancle(String cancle) {
        this.cancle = cancle;
        return this;
    }

    public PrivateDialog setOnTipItemClickListener(OnTipItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    public Dialog create(Activity activity) {
        final Dialog dialog = new Dialog(activity, R.style.custom_dialog);
        dialog.setContentView(R.layout.dialog_private);
        // The user has to choose one of the two buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // These ids must exist in dialog_private, or findViewById gives null and the calls below
        // throw.
        TextView content = dialog.findViewById(R.id.private_content);
        TextView sureBtn = dialog.findViewById(R.id.private_sure);
        TextView cancleBtn = dialog.findViewById(R.id.private_cancle);

        int linkColor = ContextCompat.getColor(activity, R.color.blue);
        // The final text is the message, then 请阅读, the first link, 和, the second link and a full
        // stop.
        SpannableStringBuilder text = new SpannableStringBuilder(TextUtils.isEmpty(message) ? DEFAULT_MESSAGE : message);
        text.append("请阅读");
        appendLink(text, "《个人信息保护声明》", linkColor, new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.userClick();
            }
        });
        text.append("和");
        appendLink(text, "《隐私声明》", linkColor, new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.termsClick();
            }
        });
        text.append("。");
        content.setText(text);
        // Without LinkMovementMethod the ClickableSpans are drawn but ignore taps.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        // Colour 0 is fully transparent, so a tapped link shows no highlight box.
        content.setHighlightColor(0);

        sureBtn.setText(sure);
        cancleBtn.setText(cancle);
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so the callback finds it
                // already closed.
                dialog.dismiss();
                if (listener != null) listener.sureClick();
            }
        });
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) listener.cancleClick();
            }
        });
        dialog.show();
        return dialog;
    }

    private static void appendLink(SpannableStringBuilder text, String label, final int color, final Runnable action) {
        // The span covers exactly the label just appended, from the length before appending to the
        // length after.
        int start = text.length();
        text.append(label);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended right after the label, such as 和, out of
        // the link.
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                action.run();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Replaces the default link style with the given colour and no underline.
                ds.setColor(color);
                ds.setUnderlineText(false);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
