/*
 * Displays the outcome of a payment from intent extras. "payResult" decides the title, message,
 * icon and whether the tip row shows, while "orderNo", "payTime" and "payMoney" fill three text
 * rows. Only the exact value "success" counts as success; any other value shows the failure state.
 */
package com.dradelio.hjrider.registerDelivery.buy_equipment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.untils.globalv.BaseActivity;

public class PayResultActivity extends BaseActivity implements View.OnClickListener {

    private TextView payresult_money, payresult_time, payresult_orderId;
    private String payResult = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_result;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftImageRes(R.mipmap.back);
        setLeftTextOrImageListener(this);
        // payResult is read here rather than in initView. initView calls initActionBar before its
        // own success check, so the field is set by then.
        payResult = getIntent().getStringExtra("payResult");
        if (payResult.equals("success")) {
            setMiddleTitleText("支付成功");
        } else {
            setMiddleTitleText("支付失败");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        initActionBar();
        ImageView payresult_icon = findViewById(R.id.payresult_icon);
        payresult_money = findViewById(R.id.payresult_money);
        payresult_time = findViewById(R.id.payresult_time);
        payresult_orderId = findViewById(R.id.payresult_orderId);
        TextView payresult_text = findViewById(R.id.payresult_text);
        LinearLayout payresult_tip = findViewById(R.id.payresult_tip);

        String orderNo = getIntent().getStringExtra("orderNo");
        String payTime = getIntent().getStringExtra("payTime");
        String payMoney = getIntent().getStringExtra("payMoney");

        TextView payresult_orderId = findViewById(R.id.payresult_orderId);
        TextView payresult_time = findViewById(R.id.payresult_time);
        TextView payresult_money = findViewById(R.id.payresult_money);

        // Missing or empty extras leave a row blank; a money value such as "12.50" shows as
        // "￥12.50".
        payresult_money.setText(StringUtils.isEmpty(payMoney) ? "" : "￥" + payMoney);
        payresult_time.setText(StringUtils.isEmpty(payTime) ? "" : payTime);
        payresult_orderId.setText(StringUtils.isEmpty(orderNo) ? "" : orderNo);

        // The tip row is visible only on success and hidden on failure.
        if (payResult.equals("success")) {
            payresult_text.setText("支付成功");
            payresult_tip.setVisibility(View.VISIBLE);
            Glide.with(this).load(R.mipmap.success).into(payresult_icon);
        } else {
            payresult_text.setText("支付失败");
            payresult_tip.setVisibility(View.GONE);
            Glide.with(this).load(R.mipmap.fail_img).into(payresult_icon);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the back image in the action bar is handled; it closes the screen.
        if (id == R.id.rl_left_imageview) {
            finish();
        }
    }
}
