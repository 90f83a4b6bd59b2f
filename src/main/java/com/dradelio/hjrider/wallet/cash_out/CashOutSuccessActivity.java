/*
 * Shows the result of a finished withdrawal, using the intent extras jyMoney, orderId and cardNo
 * that CashOutActivity passes. The complete button, the back arrow and the hardware Back key all
 * do the same thing: open MyWalletActivity, then finish this screen.
 */
package com.dradelio.hjrider.wallet.cash_out;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.untils.globalv.BaseActivity;
import com.dradelio.hjrider.untils.view.OnclicUtils;
import com.dradelio.hjrider.wallet.MyWalletActivity;

import ezy.ui.view.RoundButton;

/**
 *  提现完成
 */

public class CashOutSuccessActivity extends BaseActivity implements View.OnClickListener {

    private TextView cashOutS_money, cashOutS_cardNo, cashOutS_orderId;
    private RoundButton cashOutS_complete;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cash_out_success;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_out_success);
        initView();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();

        /*标题*/
        setLeftImageRes(R.mipmap.back);
        setLeftTextOrImageListener(this);

        setMiddleTitleText("提现成功");
    }

    @Override
    protected void initView() {
        super.initView();
        initActionBar();
        cashOutS_money = findViewById(R.id.cashOutS_money);
        cashOutS_cardNo = findViewById(R.id.cashOutS_cardNo);
        cashOutS_orderId = findViewById(R.id.cashOutS_orderId);
        cashOutS_complete = findViewById(R.id.cashOutS_complete);


        String jyMoney = getIntent().getStringExtra("jyMoney");
        String orderId = getIntent().getStringExtra("orderId");
        String cardNo = getIntent().getStringExtra("cardNo");

        // Each extra is shown only when it is non-empty, and a missing one leaves the layout's own
        // text in that view. For example, a jyMoney of 100 is shown as ￥100.
        if (!StringUtils.isEmpty(jyMoney)) {
            cashOutS_money.setText("￥" + jyMoney);
        }
        if (!StringUtils.isEmpty(orderId)) {
            cashOutS_orderId.setText(orderId);
        }
        if (!StringUtils.isEmpty(cardNo)) {
            cashOutS_cardNo.setText("银行卡(" + cardNo + ")");
        }

        cashOutS_complete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (OnclicUtils.isFastClick()) {
            return;
        }
        // The back arrow falls through to the complete case, so both open the wallet and finish
        // this screen.
        switch (v.getId()) {
            case R.id.rl_left_imageview:
            case R.id.cashOutS_complete:
                ActivityUtils.startActivity(new Intent(CashOutSuccessActivity.this, MyWalletActivity.class));
                finish();
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back, so the default back handling never runs and the wallet is
        // opened instead. Every other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityUtils.startActivity(new Intent(CashOutSuccessActivity.this, MyWalletActivity.class));
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }
}
