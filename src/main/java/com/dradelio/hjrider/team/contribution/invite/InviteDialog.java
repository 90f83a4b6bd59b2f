/*
 * Shows a bottom popup where the user picks one of three amounts (1, 5 or 10), each labelled with
 * the unit string passed in. Tapping an option stores its amount in pos and highlights that
 * option. Confirm hands pos to the GiveDaySelectImp callback as a string and then closes the
 * popup. Cancel just closes it.
 */
package com.dradelio.hjrider.team.contribution.invite;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.team.contribution.GiveDaySelectImp;
import com.dradelio.hjrider.untils.view.OnclicUtils;

public class InviteDialog extends BottomPopupView implements View.OnClickListener {

    private Context context;
    private GiveDaySelectImp call;
    private TextView oneDay, twoDay, threeDay, score_need, tip1, tip2, tip3;
    /**
     * Must be non-null when the popup is created, because onCreate calls danwei.equals before it
     * builds any labels.
     */
    private String danwei="";
    /**
     * Holds the amount itself (1, 5 or 10), not an option index. It starts at 1, so confirming
     * without tapping any option sends "1".
     */
    private int pos=1;

    public InviteDialog(Context context, GiveDaySelectImp call, String danwei) {
        super(context);
        this.context = context;
        this.call = call;
        this.danwei=danwei;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.cancelBtn).setOnClickListener(this);
        findViewById(R.id.confirmBtn).setOnClickListener(this);
        oneDay = (TextView) findViewById(R.id.oneDay);
        twoDay = (TextView) findViewById(R.id.twoDay);
        threeDay = (TextView) findViewById(R.id.threeDay);
        score_need = (TextView) findViewById(R.id.score_need);
        tip1 = (TextView) findViewById(R.id.tip1);
        tip2 = (TextView) findViewById(R.id.tip2);
        tip3 = (TextView) findViewById(R.id.tip3);
        // The unit decides the label: exactly "次" selects the first text, and any other unit
        // selects the second. The unit is then appended in brackets.
        String text=danwei.equals("次")?"骑手转大厅权限":"骑手VIP权限";
        tip2.setText(text+"("+danwei+")");
        tip3.setText("兑换"+danwei+"数");
        // Each option's text is its amount followed by the unit, so a unit of "天" gives "1天", "5天"
        // and "10天".
        oneDay.setText("1"+danwei);
        twoDay.setText("5"+danwei);
        threeDay.setText("10"+danwei);
        oneDay.setOnClickListener(this);
        twoDay.setOnClickListener(this);
        threeDay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The fast-click guard covers every button, cancel and confirm included, so a quick
        // repeated tap is dropped before the switch runs.
        if (OnclicUtils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.cancelBtn:
                dismiss();
                break;
            case R.id.confirmBtn:
                // The callback runs before dismiss with pos turned into text. For example, tapping
                // twoDay and then confirm delivers "5".
                call.callBack(pos+"");
                dismiss();
                break;
            // Each option case sets pos and restyles all three options, so afterwards only the
            // tapped one has the red frame and colour and the other two are grey.
            case R.id.oneDay:
                pos=1;
                oneDay.setBackground(getResources().getDrawable(R.drawable.kuang_red1));
                twoDay.setBackground(getResources().getDrawable(R.drawable.kuang_grey1));
                threeDay.setBackground(getResources().getDrawable(R.drawable.kuang_grey1));
                oneDay.setTextColor(getResources().getColor(R.color.color_FB3D61));
                twoDay.setTextColor(getResources().getColor(R.color.text_333333));
                threeDay.setTextColor(getResources().getColor(R.color.text_333333));
                break;
            case R.id.twoDay:
                pos=5;
                oneDay.setBackground(getResources().getDrawable(R.drawable.kuang_grey1));
                twoDay.setBackground(getResources().getDrawable(R.drawable.kuang_red1));
                threeDay.setBackground(getResources().getDrawable(R.drawable.kuang_grey1));
                oneDay.setTextColor(getResources().getColor(R.color.text_333333));
                twoDay.setTextColor(getResources().getColor(R.color.color_FB3D61));
                threeDay.setTextColor(getResources().getColor(R.color.text_333333));
                break;
            case R.id.threeDay:
                pos=10;
                oneDay.setBackground(getResources().getDrawable(R.drawable.kuang_grey1));
                twoDay.setBackground(getResources().getDrawable(R.drawable.kuang_grey1));
                threeDay.setBackground(getResources().getDrawable(R.drawable.kuang_red1));
                oneDay.setTextColor(getResources().getColor(R.color.text_333333));
                twoDay.setTextColor(getResources().getColor(R.color.text_333333));
                threeDay.setTextColor(getResources().getColor(R.color.color_FB3D61));
                break;
         }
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
        // Caps the popup at 55% of the window height, truncated to an int. A 2000 px window gives
        // a maximum of 1100 px.
        return (int) (XPopupUtils.getWindowHeight(getContext()) * .55f);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_invite;
    }


}
