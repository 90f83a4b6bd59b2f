/*
 * Shows the team introduction page, a fixed layout with a back arrow and a title in the action
 * bar.
 */
package com.dradelio.hjrider.team;

import android.os.Bundle;
import android.view.View;

import com.dradelio.hjrider.R;
import com.dradelio.hjrider.untils.globalv.BaseActivity;
import com.dradelio.hjrider.untils.view.OnclicUtils;

/**
 * @Description 战队介绍
 */
public class TeamIntroduceActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_introduce);
        initView();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftImageRes(R.mipmap.back);
        setMiddleTitleText("战队介绍");
        setLeftTextOrImageListener(this);
    }

    /**
     * The action bar setup runs here, after the base class's view setup, so the back arrow and
     * title are set once the layout is in place.
     */
    @Override
    protected void initView() {
        super.initView();
        initActionBar();
    }

    @Override
    public void onClick(View v) {
        // Taps that come too soon after the previous one are ignored, so a double tap on the back
        // arrow cannot finish the activity twice.
        if(OnclicUtils.isFastClick()){
            return;
        }
        switch (v.getId()) {
            case R.id.rl_left_imageview: //返回
                finish();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_team_introduce;
    }

}
