/*
 * Bottom popup that lets the user pick a number of VIP gift days from a four-column grid. The
 * DaySelectAdapter reports each tap through an inner GiveDaySelectImp that only stores the chosen
 * code in days. Confirm then hands days to the caller's call and dismisses, while cancel dismisses
 * without calling it.
 */
package com.dradelio.hjrider.team.contribution.day_select;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.core.BottomPopupView;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.team.contribution.GiveDaySelectImp;
import com.dradelio.hjrider.untils.view.OnclicUtils;

/**
 * 选择赠送VIP天数（1-7天）。点选只改高亮，确定后把天数交给 call 并关闭
 */
public class DaySelectDialog extends BottomPopupView implements View.OnClickListener {

    private Context context;
    private GiveDaySelectImp call;
    /**
     * Matches DaySelectAdapter's initial highlight (first row), so confirming without a tap sends
     * "1".
     */
    private String days = "1";

    public DaySelectDialog(Context context, GiveDaySelectImp call) {
        super(context);
        this.context = context;
        this.call = call;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_day_select;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.cancelBtn).setOnClickListener(this);
        findViewById(R.id.confirmBtn).setOnClickListener(this);
        RecyclerView day_list = (RecyclerView) findViewById(R.id.day_list);
        day_list.setLayoutManager(new GridLayoutManager(context, 4));
        day_list.setAdapter(new DaySelectAdapter(context, new GiveDaySelectImp() {
            @Override
            public void callBack(String code) {
                // Each tap replaces the value, so the last tap before confirm is the one sent.
                days = code;
            }
        }));
    }

    @Override
    public void onClick(View v) {
        // Ignores rapid repeat taps on either button, so a double tap on confirm cannot report the
        // choice twice.
        if (OnclicUtils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.cancelBtn:
                dismiss();
                break;
            case R.id.confirmBtn:
                // call is used without a null check, so the constructor must be given a non-null
                // callback.
                call.callBack(days);
                dismiss();
                break;
        }
    }
}
