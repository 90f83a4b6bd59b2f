/*
 * Sets up the rider route-planning layout and an action bar whose left back image closes the
 * activity.
 */
package com.dradelio.hjrider.map;

import android.os.Bundle;
import android.view.View;

import com.dradelio.hjrider.R;
import com.dradelio.hjrider.untils.globalv.BaseActivity;
import com.dradelio.hjrider.untils.view.OnclicUtils;

/**
 * 骑手线路规划
 */
public class MapLineActivity extends BaseActivity implements View.OnClickListener{
    @Override
    protected int getLayoutId() {
        return R.layout.activity_map_line;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_line);
        initView();
        initActionBar();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftImageRes(R.mipmap.back);
        // The activity itself receives the back click, which is handled in onClick.
        setLeftTextOrImageListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks that OnclicUtils.isFastClick flags as too quick are dropped, so a double tap
        // cannot act twice.
        if (OnclicUtils.isFastClick()){
            return;
        }
        switch (v.getId()){
            case R.id.rl_left_imageview:
                finish();
                break;
        }
    }
}
