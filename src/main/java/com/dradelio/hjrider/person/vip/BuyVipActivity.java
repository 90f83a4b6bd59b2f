/*
 * VIP purchase landing page. The buy button opens ConfirmBuyVipActivity and the back button closes
 * the page. initView tints the title bar and sizes the card area so it keeps a 375:286 ratio with
 * the screen width.
 */
package com.dradelio.hjrider.person.vip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.untils.globalv.BaseActivity;

//vip购买页面
public class BuyVipActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_vip;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_vip);
        initView();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftTextOrImageListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        initActionBar();

        findViewById(R.id.buyBtn).setOnClickListener(this);

        View v = findViewById(R.id.card_bag) ;
        View v1 = findViewById(R.id.title_bar) ;
        v1.setBackground(getResources().getDrawable(R.color.color_fa));
        // The cast requires the card_bag view's parent to be a LinearLayout; any other parent
        // throws ClassCastException here.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v.getLayoutParams();
        // The multiplication is done before the division so integer division loses less. On a
        // 1080-pixel-wide screen, 1080*286 = 308880, and 308880/375 gives a height of 823.
        params.height = ScreenUtils.getAppScreenWidth()*286/375;
        v.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left_imageview:
                finish();
                break;
            case R.id.buyBtn:
                ActivityUtils.startActivity(new Intent(BuyVipActivity.this, ConfirmBuyVipActivity.class));
                break ;
        }
    }
}
