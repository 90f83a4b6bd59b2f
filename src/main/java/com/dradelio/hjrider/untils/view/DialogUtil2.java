/*
 * Keeps dialog settings in static fields filled by chainable setters and builds one title, content
 * and two-button dialog from them in dialog5. The setters are instance methods but write
 * class-wide state, so every value stays in force for every later dialog5 call until changed.
 * Texts start empty, which hides the title, content and left button unless they are set first.
 */
package com.dradelio.hjrider.untils.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.dradelio.hjrider.R;

public class DialogUtil2 {

    /**
     * Colours default to 0, a fully transparent ARGB value, so text drawn before the matching
     * setter is called cannot be seen.
     */
    private static int contentColorInt;
    private static int lefBtnColorInt;
    private static int rightBtnColorInt;
    private static int titleColorInt;

    /**
     * Handed to TextView.setTextSize in dialog5, which reads it as scaled pixels.
     */
    private static int contentSize = 14;
    private static boolean isCancel = true;
    private static String title = "";
    private static String content = "";
    private static String leftBtnText = "";

    public static int getContentColorInt() {
        return contentColorInt;
    }

    /**
     * Each setter writes the shared static field and returns this so calls chain, though dialog5
     * is static and can be called on the class itself afterwards.
     */
    public DialogUtil2 setContentColorInt(int contentColorInt) {
        DialogUtil2.contentColorInt = contentColorInt;
        return this;
    }

    public static int getLefBtnColorInt() {
        return lefBtnColorInt;
    }

    public DialogUtil2 setLefBtnColorInt(int lefBtnColorInt) {
        DialogUtil2.lefBtnColorInt = lefBtnColorInt;
        return this;
    }

    public static int getRightBtnColorInt() {
        return rightBtnColorInt;
    }

    public DialogUtil2 setRightBtnColorInt(int rightBtnColorInt) {
        DialogUtil2.rightBtnColorInt = rightBtnColorInt;
        return this;
    }

    public static int getTitleColorInt() {
        return titleColorInt;
    }

    public DialogUtil2 setTitleColorInt(int titleColorInt) {
        DialogUtil2.titleColorInt = titleColorInt;
        return this;
    }

    public static int getContentSize() {
        return contentSize;
    }

    public DialogUtil2 setContentSize(int contentSize) {
        DialogUtil2.contentSize = contentSize;
        return this;
    }

    public static boolean isIsCancel() {
        return isCancel;
    }

    public DialogUtil2 setIsCancel(boolean isCancel) {
        DialogUtil2.isCancel = isCancel;
        return this;
    }

    public static String getTitle() {
        return title;
    }

    public DialogUtil2 setTitle(String title) {
        DialogUtil2.title = title;
        return this;
    }

    public static String getContent() {
        return content;
    }

    public DialogUtil2 setContent(String content) {
        DialogUtil2.content = content;
        return this;
    }

    public static String getLeftBtnText() {
        return leftBtnText;
    }

    public DialogUtil2 setLeftBtnText(String leftBtnText) {
        DialogUtil2.leftBtnText = leftBtnText;
        return this;
    }

    public static String getRightBtnText() {
        return rightBtnText;
    }

    public DialogUtil2 setRightBtnText(String rightBtnText) {
        DialogUtil2.rightBtnText = rightBtnText;
        return this;
    }

    /**
     * Declared after its accessors, but static initialisation assigns it before any method runs.
     */
    private static String rightBtnText = "";

    /**
     * Static builder reading all text, colour and size from the shared fields; the type passes
     * through unchanged to onConfirm or onCancel. An empty left label hides both the cancel button
     * and the divider, and fast repeated clicks are dropped through OnclicUtils.isFastClick.
     */
    public static Dialog dialog5(Context context, final int type, DialogCallback callback){
        final Dialog mdialog = new Dialog(context, R.style.custom_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_layout, null);
        mdialog.setContentView(view);

        final TextView titleView = (TextView) view.findViewById(R.id.title);
        final TextView contentView = (TextView) view.findViewById(R.id.content);
        final TextView cancelView = (TextView) view.findViewById(R.id.cancel);
        final TextView confirmView = (TextView) view.findViewById(R.id.confirm);
        final View middleLineView = view.findViewById(R.id.middleLine);
        //        对于某些界面不允许手动关闭dailog
        if (isCancel){
            mdialog.setCanceledOnTouchOutside(false);
            mdialog.setCancelable(false);
        }


        //        提示内容
        titleView.setText(title);
        contentView.setText(content);

        cancelView.setText(leftBtnText);
        confirmView.setText(rightBtnText);
        titleView.setTextColor(titleColorInt);
        contentView.setTextColor(contentColorInt);
        confirmView.setTextColor(rightBtnColorInt);
        cancelView.setTextColor(lefBtnColorInt);
        contentView.setTextSize(contentSize);


        if (StringUtils.isEmpty(content)){
            contentView.setVisibility(View.GONE);
        }

        if (StringUtils.isEmpty(title)){
            titleView.setVisibility(View.GONE);
        }

        if (StringUtils.isEmpty(leftBtnText)){
            cancelView.setVisibility(View.GONE);
            middleLineView.setVisibility(View.GONE);
        }

        mdialog.show();

        //        取消按钮
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnclicUtils.isFastClick()) {
                    return;
                }
                // Dismissed before the callback, so a handler can safely open the next dialog.
                mdialog.dismiss();
                callback.onCancel(type);
            }
        });


        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnclicUtils.isFastClick()) {
                    return;
                }
                mdialog.dismiss();
                callback.onConfirm(type);
            }
        });

        return mdialog;
    }

    /**
     * Separate types from DialogUtil's interfaces of the same names, so an implementation of
     * DialogUtil.DialogCallback cannot be passed to this class.
     */
    public interface DialogCallback2{
        void onConfirm2(int type, String phone);

    }
    public interface DialogCallback{
        void onConfirm(int type);
        void onCancel(int type);

    }
}
