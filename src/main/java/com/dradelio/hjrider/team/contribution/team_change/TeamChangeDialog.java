/*
 * Bottom popup that lets the user pick one of three fixed amounts (1, 5 or 10) and hands the
 * choice back to a GiveDaySelectImp. The constructor stores the callback and the danwei unit
 * string, and onCreate then labels the tips and the three options with that unit. Tapping an
 * option stores its amount in pos and highlights it while greying the other two. Confirm passes
 * pos as a string to the callback and closes; cancel just closes.
 */
package com.dradelio.hjrider.team.contribution.team_change;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.team.contribution.GiveDaySelectImp;
import com.dradelio.hjrider.untils.view.OnclicUtils;

public class TeamChangeDialog extends BottomPopupView implements View.OnClickListener {

    private Context context;

    private TextView oneDay, twoDay, threeDay, score_need,tip1,tip2,tip3;

    private GiveDaySelectImp call;
    /**
     * Unit suffix added to every option label and tip; it also decides which of two titles tip2
     * shows.
     */
    private String danwei="";
    /**
     * Amount reported on confirm; it starts at 1, so confirming without tapping any option reports
     * "1".
     */
    private int pos=1;

    public TeamChangeDialog(Context context,  GiveDaySelectImp call,String danwei) {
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
        oneDay=findViewById(R.id.oneDay);
        twoDay=findViewById(R.id.twoDay);
        threeDay=findViewById(R.id.threeDay);
        score_need=findViewById(R.id.score_need);
        tip1=findViewById(R.id.tip1);
        tip2=findViewById(R.id.tip2);
        tip3=findViewById(R.id.tip3);

        String c="";
        // Only the exact unit 次 selects the first title; any other unit, including an empty one,
        // gets the second.
        if(danwei.equals("次")){
            c="骑手转大厅权限";
        }else{
            c="骑手VIP权限";
        }
        tip2.setText(c+"("+danwei+")");
        tip3.setText("兑换"+danwei+"数");

        // The labels show the same numbers the click cases store in pos, e.g. the third label
        // reads 10 plus the unit, and tapping it sets pos to 10.
        oneDay.setText("1"+danwei);
        twoDay.setText("5"+danwei);
        threeDay.setText("10"+danwei);


        oneDay.setOnClickListener(this);
        twoDay.setOnClickListener(this);
        threeDay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps that OnclicUtils reports as too fast are dropped for every view here, including
        // cancel and confirm.
        if(OnclicUtils.isFastClick())return;
        switch (v.getId()) {
            case R.id.cancelBtn:
                dismiss();
                break;
            case R.id.confirmBtn:
                // pos is sent as text, e.g. "5" after the second option was tapped.
                call.callBack(pos+"");
                dismiss();
                break;
            case R.id.oneDay:
                pos=1;
                // Each option case resets all three backgrounds and text colours, so after any tap
                // exactly one option shows the red style.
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
        // Caps the popup at 55% of the window height, e.g. 1100 px for a 2000 px window.
        return (int) (XPopupUtils.getWindowHeight(getContext()) * .55f);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_team_change;
    }
}
