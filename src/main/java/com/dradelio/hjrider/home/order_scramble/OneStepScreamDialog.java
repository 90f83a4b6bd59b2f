/*
 * Shows a centred popup listing one-step grab results through OneStepResultAdapter. Its confirm
 * button does three things in order: it clears HomeActivity.isGetData, posts a "refresh" EventData
 * on the default EventBus, and finishes the hosting Activity.
 */
package com.dradelio.hjrider.home.order_scramble;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.home.HomeActivity;
import com.dradelio.hjrider.untils.bean.EventData;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 一键抢单具体ui
 */
public class OneStepScreamDialog extends CenterPopupView {


    public OneStepScreamDialog(Context context, List<OneStepScreamResultBean.DataBean.RtnListBean> list) {
        super(context);
        this.list = list;
    }

    /**
     * This initializer runs after super(context) and before the constructor body, so the empty
     * ArrayList is at once replaced by the caller's list.
     */
    private List<OneStepScreamResultBean.DataBean.RtnListBean> list = new ArrayList<>();

    @Override
    protected void onCreate() {
        super.onCreate();

        RecyclerView recyclerView = findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        recyclerView.setAdapter(new OneStepResultAdapter(getContext(), list));

        findViewById(R.id.confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {


                // The flag is reset before the post, so any refresh subscriber already sees it as
                // false. The cast below throws ClassCastException if the popup was built with a
                // non-Activity context.
                HomeActivity.isGetData = false;

                EventBus.getDefault().post(new EventData().setType("refresh"));

                ((Activity) getContext()).finish();
            }
        });
    }

    @Override
    protected int getMaxHeight() {
        // Both height limits come from the window width, not its height. A 1080-pixel-wide window
        // gives a maximum of 864 and a minimum of 810.
        return (int) (XPopupUtils.getWindowWidth(getContext()) * .8f);
    }

    @Override
    public int getMinimumHeight() {
        return (int) (XPopupUtils.getWindowWidth(getContext()) * .75f);
    }


    @Override
    protected int getMaxWidth() {
        return (int) (XPopupUtils.getWindowWidth(getContext()) * .8f);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_onestep_scream;
    }


}
