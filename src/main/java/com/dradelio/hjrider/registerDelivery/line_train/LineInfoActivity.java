/*
 * Shows one training page, whose image is chosen by the "title" extra. When a non-empty "type"
 * extra is passed, it also shows a read button that stays locked through a 10-second countdown.
 * Pressing the button after the countdown stores "YES" under a per-title SharedPreferences key and
 * closes the screen. LineTrainActivity reads those keys in onResume to mark each topic as studied.
 * The timer is cancelled in onDestroy.
 */
package com.dradelio.hjrider.registerDelivery.line_train;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.untils.globalv.BaseActivity;
import com.dradelio.hjrider.untils.view.OnclicUtils;

import ezy.ui.view.RoundButton;

/**
 * 生产培训：接单须知等
 */
public class LineInfoActivity extends BaseActivity implements View.OnClickListener {

    private RoundButton readBtn;
    private String title,type;
    private CountDownTimer mCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line_info);
        initView();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftImageRes(R.mipmap.back);
        setLeftTextOrImageListener(this);

        // Both extras are read here, and initView calls initActionBar before it uses title and
        // type.
        title=getIntent().getStringExtra("title");
        type=getIntent().getStringExtra("type");
        setMiddleTitleText(title);

    }

    @Override
    protected void initView() {
        super.initView();
        initActionBar();
        readBtn=(RoundButton)findViewById(R.id.readBtn);
        readBtn.setOnClickListener(this);
        ImageView line_img=(ImageView)findViewById(R.id.line_img);

        // A switch on a null String throws NullPointerException, so the title extra must be
        // present. An unknown title loads no image.
        switch (title){
            case "骑手常识":
                Glide.with(this).load(R.mipmap.changshi).into(line_img);
                break;
            case "接单须知":
                Glide.with(this).load(R.mipmap.jiedan).into(line_img);
                break;
            case "异常处理":
                Glide.with(this).load(R.mipmap.yichang).into(line_img);
                break;
            case "交通安全":
                Glide.with(this).load(R.mipmap.jiaotong).into(line_img);
                break;
        }

        // With no type the button is hidden, so the page can be viewed but not marked as read.
        if(StringUtils.isEmpty(type)){
            readBtn.setVisibility(View.GONE);
        }else{
            //倒计时
            mCountDownTimer=new CountDownTimer(10000,1000) {
                @Override
                public void onTick(long l) {
                    readBtn.setEnabled(false);
                    readBtn.setAlpha(0.5f);
                    readBtn.setText(l/1000+"S");
                }

                @Override
                public void onFinish() {

                    readBtn.setEnabled(true);

                    readBtn.setAlpha(1);
                    readBtn.setText("我已看完");
                }
            };
            mCountDownTimer.start();
        }

    }


    @Override
    public void onClick(View view) {

        // Fast repeated clicks are ignored before any branch runs.
        if(OnclicUtils.isFastClick()){
            return;
        }


        switch (view.getId()) {

            case R.id.rl_left_imageview:
                finish();
                break;
            case R.id.readBtn:
                //加保存到SP里面，用户下次查看LineTrainActivity的时候判断
                setStorage();
                finish();
                break;

        }
    }

    /**勾选yes*/
    private void setStorage(){
        // Each title maps to the key that LineTrainActivity.onResume checks: changshi, jiedan,
        // yichang and safe. Any other title stores nothing.
        switch (title){
            case "骑手常识":
                SPUtils.getInstance().put("changshi","YES");
                break;
            case "接单须知":
                SPUtils.getInstance().put("jiedan","YES");
                break;
            case "异常处理":
                SPUtils.getInstance().put("yichang","YES");
                break;
            case "交通安全":
                SPUtils.getInstance().put("safe","YES");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks from touching the button after the screen is gone.
        if(mCountDownTimer!=null){
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_line_info;
    }
}
