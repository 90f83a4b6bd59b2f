/*
 * Builds and shows Android dialogs on the custom_dialog style from inflated layouts, wiring their
 * buttons to dismiss the dialog and then report to a callback. Most static builders take their
 * texts as arguments, hide the title, content or left button when that text is empty, and pass the
 * caller's type code back through DialogCallback so one callback can tell dialogs apart. The
 * instance dialog5 and dialog6 instead read static fields that the chainable setters fill, so
 * those settings are shared by every instance and stay in force for every later dialog until set
 * again. Every button click first asks OnclicUtils.isFastClick and does nothing when it reports
 * true.
 */
package com.dradelio.hjrider.untils.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.dradelio.hjrider.R;
import com.zzhoujay.richtext.RichText;

public class DialogUtil {

    /**
     * Styling defaults read only by the instance dialog5 and dialog6; being static, a value set
     * through any DialogUtil instance replaces it for all later dialogs built by either method.
     */
    private static int contentColor = Color.parseColor("#666666");
    private static int lefBtnColor = Color.parseColor("#333333");
    private static int rightBtnColor = Color.parseColor("#333333");
    private static int titleColor = Color.parseColor("#333333");
    /**
     * Content text size for the instance dialog5 and dialog6, handed to TextView.setTextSize,
     * which reads a bare number as scaled pixels.
     */
    private static int contentSize = 14;
    /**
     * When false, the instance dialog5 and dialog6 block dismissal by back press and outside
     * touch; setIsCancel and setCancel both write this same flag.
     */
    private static boolean isCancel = true;
    /**
     * Default title and button labels; content starts empty, which makes the instance dialog5 hide
     * its content view unless setContent is called first.
     */
    private static String title = "提示";
    private static String content = "";
    private static String leftBtnText = "取消";

    public static int getContentColorInt() {
        return contentColor;
    }

    /**
     * Each setter writes the shared static field and returns this, so calls can be chained ahead
     * of the instance dialog5, as in new DialogUtil().setTitle(t).setContent(c).dialog5(ctx, type,
     * cb).
     */
    public DialogUtil setContentColor(int contentColor) {
        DialogUtil.contentColor = contentColor;
        return this;
    }

    public static int getLefBtnColor() {
        return lefBtnColor;
    }

    public DialogUtil setLefBtnColor(int lefBtnColor) {
        DialogUtil.lefBtnColor = lefBtnColor;
        return this;
    }

    public static int getRightBtnColor() {
        return rightBtnColor;
    }

    public DialogUtil setRightBtnColor(int rightBtnColor) {
        DialogUtil.rightBtnColor = rightBtnColor;
        return this;
    }

    public static int getTitleColorInt() {
        return titleColor;
    }

    public DialogUtil setTitleColor(int titleColor) {
        DialogUtil.titleColor = titleColor;
        return this;
    }

    public static boolean isIsCancel() {
        return isCancel;
    }

    public DialogUtil setIsCancel(boolean isCancel) {
        DialogUtil.isCancel = isCancel;
        return this;
    }

    public static String getTitle() {
        return title;
    }

    public DialogUtil setTitle(String title) {
        DialogUtil.title = title;
        return this;
    }

    public DialogUtil setContent(String content) {
        DialogUtil.content = content;
        return this;
    }

    public static String getLeftBtnText() {
        return leftBtnText;
    }

    public DialogUtil setLeftBtnText(String leftBtnText) {
        DialogUtil.leftBtnText = leftBtnText;
        return this;
    }

    public static String getRightBtnText() {
        return rightBtnText;
    }

    public DialogUtil setRightBtnText(String rightBtnText) {
        DialogUtil.rightBtnText = rightBtnText;
        return this;
    }

    /**
     * Declared after its accessors, but static initialisation still assigns it before any method
     * of the class can run.
     */
    private static String rightBtnText = "确定";

    public static String getContent() {
        return content;
    }

    /**
     * Instance reader of the same static flag that isIsCancel returns.
     */
    public boolean isCancel() {
        return isCancel;
    }

    public DialogUtil setCancel(boolean cancel) {
        isCancel = cancel;
        return this;
    }

    public int getContentSize() {
        return contentSize;
    }

    public DialogUtil setContentSize(int contentSize) {
        DialogUtil.contentSize = contentSize;
        return this;
    }

    /**
     * Shows a title, content and two-button dialog and returns it already showing, so the caller
     * can also dismiss it from code. A type above 3015 makes it ignore back press and outside
     * touch: type 3016 is locked, 3015 is not. The callback must be non-null once either button is
     * pressed, since both call it.
     */
    public static Dialog dialog1(Context context, String title, String content, String leftBtnText, String rightBtnText, final int type, DialogCallback callback){
        final Dialog mdialog = new Dialog(context, R.style.custom_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_layout, null);
        mdialog.setContentView(view);

        final TextView titleView = (TextView) view.findViewById(R.id.title);
        final TextView contentView = (TextView) view.findViewById(R.id.content);
        final TextView cancelView = (TextView) view.findViewById(R.id.cancel);
        final TextView confirmView = (TextView) view.findViewById(R.id.confirm);
        final View middleLineView = view.findViewById(R.id.middleLine);
        //        对于某些界面不允许手动关闭dailog
        if (type>3015){
            mdialog.setCanceledOnTouchOutside(false);
            mdialog.setCancelable(false);
        }


        //        提示内容
         titleView.setText(title);
         contentView.setText(content);

        cancelView.setText(leftBtnText);
        confirmView.setText(rightBtnText);


        // StringUtils.isEmpty treats null and an empty string alike, so either one hides the view
        // instead of leaving a blank gap.
        if (StringUtils.isEmpty(content)){
            contentView.setVisibility(View.GONE);
        }

        if (StringUtils.isEmpty(title)){
            titleView.setVisibility(View.GONE);
        }

        // Without a left label the divider goes too, leaving the confirm button alone in the
        // button row.
        if (StringUtils.isEmpty(leftBtnText)){
            cancelView.setVisibility(View.GONE);
            middleLineView.setVisibility(View.GONE);
        }

        // Shown before the listeners are attached; both steps run in the same pass on the UI
        // thread, so no click is handled in between.
        mdialog.show();

        //        取消按钮
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click that OnclicUtils.isFastClick reports as too quick is dropped, so a
                // double tap cannot dismiss twice or fire the callback twice.
                if (OnclicUtils.isFastClick()) {
                    return;
                }
                // Dismissed before the callback, so a handler that opens another dialog does so
                // after this one is closed.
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
     * Shows an image dialog with a phone field and an optional extension field, and passes the
     * entered number to onConfirm2 only after it passes two checks. Outside touches do not close
     * it, but back press still does. The context must be an Activity, because it is cast to one
     * for the lifecycle check.
     */
    public static void dialog2(final Context context, String imageUrl, String leftBtnText, String rightBtnText, final int type, final DialogCallback2 callback2){
        final Dialog mdialog = new Dialog(context, R.style.custom_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_img, null);
        mdialog.setContentView(view);

        final ImageView imageView = (ImageView) view.findViewById(R.id.img);
        final EditText phone = (EditText) view.findViewById(R.id.phone);
        final EditText fenjiphone = (EditText) view.findViewById(R.id.fenjiphone);
        final TextView cancelView = (TextView) view.findViewById(R.id.cancel);
        final TextView confirmView = (TextView) view.findViewById(R.id.confirm);
        final View middleLineView = view.findViewById(R.id.middleLine);
        //        对于某些界面不允许手动关闭dailog
        mdialog.setCanceledOnTouchOutside(false);

        mdialog.show();
        Activity activity = (Activity) context;
        // Activity.isDestroyed exists from API 17; below that, or once the activity is destroyed,
        // Glide is not called and the image view stays empty while the dialog still shows.
        if (Build.VERSION.SDK_INT >= 17 && !activity.isDestroyed()) {
            Glide.with(context).load(imageUrl).into(imageView);
        }

        cancelView.setText(leftBtnText);
        confirmView.setText(rightBtnText);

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
                // Cancel here only closes the dialog; the callback hears nothing.
                mdialog.dismiss();
            }
        });


        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnclicUtils.isFastClick()) {
                    return;
                }
                // Checks run in order: an empty phone shows one toast, fewer than 7 characters
                // shows another, and in both cases the dialog stays open for correction.
                if (StringUtils.isEmpty(phone.getText().toString())){
                    ToastUtils.showShort("请输入小票上的电话再拨打");
                    return;
                }
                if (phone.getText().toString().length() < 7){
                    ToastUtils.showShort("请输入正确的电话");
                    return;
                }
                mdialog.dismiss();
                // A non-empty extension is joined with a comma: phone 1234567 and extension 89
                // give 1234567,89; with no extension the phone alone is passed.
                if (!StringUtils.isEmpty(fenjiphone.getText().toString())){
                    callback2.onConfirm2(type, phone.getText().toString()+","+fenjiphone.getText().toString());
                }else {
                    callback2.onConfirm2(type, phone.getText().toString());
                }

            }
        });
    }

    /**
     * Same flow as dialog1 but draws the content in the red colour resource, never blocks
     * dismissal whatever the type, and returns nothing, so the caller cannot close it from code.
     */
    public static void dialog3(Context context, String title, String content, String leftBtnText, String rightBtnText, final int type, DialogCallback callback){
        final Dialog mdialog = new Dialog(context, R.style.custom_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_layout, null);
        mdialog.setContentView(view);

        final TextView titleView = (TextView) view.findViewById(R.id.title);
        final TextView contentView = (TextView) view.findViewById(R.id.content);
        final TextView cancelView = (TextView) view.findViewById(R.id.cancel);
        final TextView confirmView = (TextView) view.findViewById(R.id.confirm);
        final View middleLineView = view.findViewById(R.id.middleLine);

        //        提示内容
        titleView.setText(title);
        contentView.setText(content);
        contentView.setTextColor(context.getResources().getColor(R.color.red));
        cancelView.setText(leftBtnText);
        confirmView.setText(rightBtnText);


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
    }

    /**
     * Same flow as dialog1 on the dialog_layout2 layout, but only a type of exactly 3016 blocks
     * back press and outside touch; type 3017 stays cancelable here although dialog1 would lock
     * it.
     */
    public static Dialog dialog4(Context context, String title, String content, String leftBtnText, String rightBtnText, final int type, DialogCallback callback){
        final Dialog mdialog = new Dialog(context, R.style.custom_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_layout2, null);
        mdialog.setContentView(view);

        final TextView titleView = (TextView) view.findViewById(R.id.title);
        final TextView contentView = (TextView) view.findViewById(R.id.content);
        final TextView cancelView = (TextView) view.findViewById(R.id.cancel);
        final TextView confirmView = (TextView) view.findViewById(R.id.confirm);
        final View middleLineView = view.findViewById(R.id.middleLine);
        //        对于某些界面不允许手动关闭dailog
        if (type == 3016){
            mdialog.setCanceledOnTouchOutside(false);
            mdialog.setCancelable(false);
        }


        //        提示内容
        titleView.setText(title);
        contentView.setText(content);

        cancelView.setText(leftBtnText);
        confirmView.setText(rightBtnText);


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
     * Same flow and the same 3016-only lock as dialog4, inflating the dialog_layout5 layout
     * instead.
     */
    public static Dialog dialog5(Context context, String title, String content, String leftBtnText, String rightBtnText, final int type, DialogCallback callback){
        final Dialog mdialog = new Dialog(context, R.style.custom_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_layout5, null);
        mdialog.setContentView(view);

        final TextView titleView = (TextView) view.findViewById(R.id.title);
        final TextView contentView = (TextView) view.findViewById(R.id.content);
        final TextView cancelView = (TextView) view.findViewById(R.id.cancel);
        final TextView confirmView = (TextView) view.findViewById(R.id.confirm);
        final View middleLineView = view.findViewById(R.id.middleLine);
        //        对于某些界面不允许手动关闭dailog
        if (type == 3016){
            mdialog.setCanceledOnTouchOutside(false);
            mdialog.setCancelable(false);
        }


        //        提示内容
        titleView.setText(title);
        contentView.setText(content);

        cancelView.setText(leftBtnText);
        confirmView.setText(rightBtnText);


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

    //支付结果
    public static Dialog dialog_PayResult(Context context, final int type, DialogCallback callback){
        // One-button result dialog that closes only through confirm, which then passes the type on
        // to onConfirm. Type 1002 loads the success image and text, 1003 the failure ones; any
        // other type still shows the dialog with the image and text left as the layout defines
        // them.
        final Dialog mdialog = new Dialog(context, R.style.custom_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pay_result, null);
        mdialog.setContentView(view);

        final TextView contentView = (TextView) view.findViewById(R.id.content);
        final TextView confirmView = (TextView) view.findViewById(R.id.confirm);
        final ImageView imageView = (ImageView) view.findViewById(R.id.img);
        //        对于某些界面不允许手动关闭dailog

        mdialog.setCanceledOnTouchOutside(false);
        mdialog.setCancelable(false);

        // 1002: 支付成功, 1003: 支付失败
        if (type == 1002){
            Glide.with(context).load(R.mipmap.pay_success).into(imageView);
            contentView.setText("支付成功，VIP权限已开启");
        }else if (type == 1003){
            Glide.with(context).load(R.mipmap.pay_fail).into(imageView);
            contentView.setText("支付失败");
        }


        // Only the confirm button is wired, so onCancel is never called from this dialog.
        confirmView.setText("确定");


        mdialog.show();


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
     * Receives the dialog2 type and the checked phone string, with any extension after a comma.
     */
    public interface DialogCallback2{
        void onConfirm2(int type, String phone);

    }
    /**
     * Each method gets back the type the dialog was built with, so one implementation can serve
     * several dialogs.
     */
    public interface DialogCallback{
        void onConfirm(int type);
        void onCancel(int type);

    }


    /**
     * Instance builder taking title, content, labels, colours, text size and the cancel flag from
     * the static fields rather than arguments, so configure them through the setters before
     * calling. Empty title, content or left label hides that view just as in the static builders.
     */
    public  Dialog dialog5(Context context, final int type, DialogCallback callback){
        final Dialog mdialog = new Dialog(context, R.style.custom_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_layout, null);
        mdialog.setContentView(view);

        final TextView titleView = (TextView) view.findViewById(R.id.title);
        final TextView contentView = (TextView) view.findViewById(R.id.content);
        final TextView cancelView = (TextView) view.findViewById(R.id.cancel);
        final TextView confirmView = (TextView) view.findViewById(R.id.confirm);
        final View middleLineView = view.findViewById(R.id.middleLine);
        //        对于某些界面不允许手动关闭dailog
        if (!isCancel){
            mdialog.setCanceledOnTouchOutside(false);
            mdialog.setCancelable(false);
        }


        //        提示内容
        titleView.setText(title);
        contentView.setText(content);

        cancelView.setText(leftBtnText);
        confirmView.setText(rightBtnText);
        titleView.setTextColor(titleColor);
        contentView.setTextColor(contentColor);
        confirmView.setTextColor(rightBtnColor);
        cancelView.setTextColor(lefBtnColor);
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

    //支持富文本style
    public static Dialog dialog6(Context context){
        // Shows a dialog whose content is rendered by RichText from a fixed HTML string rather
        // than from the content field; title, labels, colours, size and the cancel flag come from
        // the static fields. Empty texts are never hidden here, and both buttons only dismiss,
        // with no callback.
        final Dialog mdialog = new Dialog(context, R.style.custom_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_layout, null);
        mdialog.setContentView(view);

        final TextView titleView = (TextView) view.findViewById(R.id.title);
        final TextView contentView = (TextView) view.findViewById(R.id.content);
        final TextView cancelView = (TextView) view.findViewById(R.id.cancel);
        final TextView confirmView = (TextView) view.findViewById(R.id.confirm);
        final View middleLineView = view.findViewById(R.id.middleLine);

        //        对于某些界面不允许手动关闭dailog
        if (!isCancel){
            mdialog.setCanceledOnTouchOutside(false);
            mdialog.setCancelable(false);
        }


        //        提示内容
        titleView.setText(title);
        RichText.from("<p>\n" +
                "\tHere<span style=\"background-color:#E53333;\">’s to the crazy ones. T</span>he m<span style=\"color:#009900;\">isfits. The reb</span>els. T<span style=\"color:#EE33EE;\">he trou</span>blemake\n" +
                "</p>").into(contentView);

        cancelView.setText(leftBtnText);
        confirmView.setText(rightBtnText);
        titleView.setTextColor(titleColor);
        contentView.setTextColor(contentColor);
        confirmView.setTextColor(rightBtnColor);
        cancelView.setTextColor(lefBtnColor);
        contentView.setTextSize(contentSize);

        mdialog.show();

        //        取消按钮
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnclicUtils.isFastClick()) {
                    return;
                }
                mdialog.dismiss();
            }
        });


        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnclicUtils.isFastClick()) {
                    return;
                }
                mdialog.dismiss();
            }
        });

        return mdialog;
    }
}
