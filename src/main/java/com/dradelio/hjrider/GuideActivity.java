/*
 * Shows a one-screen guide whose start button opens the password login screen.
 */
package com.dradelio.hjrider;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.dradelio.hjrider.login.LoginPswActivity;
import com.dradelio.hjrider.untils.StatusBarUtil;

/**
 * 引导页：首次同意隐私政策后显示一次，进入登录页
 */
public class GuideActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        setContentView(R.layout.activity_guide);
        findViewById(R.id.guide_startBtn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guide_startBtn:
                // finish after starting login takes the guide off the back stack, so pressing Back
                // on the login screen does not come back here.
                ActivityUtils.startActivity(new Intent(this, LoginPswActivity.class));
                finish();
                break;
        }
    }
}
