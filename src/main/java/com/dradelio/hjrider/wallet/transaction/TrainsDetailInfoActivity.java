/*
 * Shows the details of one transaction row that a list screen passes in as a Serializable extra
 * under "data". The title depends on the "type" extra. initView calls initActionBar, which reads
 * both extras before the views are looked up. setData is then called only when a row was passed.
 */
package com.dradelio.hjrider.wallet.transaction;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.untils.TimeUtils;
import com.dradelio.hjrider.untils.globalv.BaseActivity;
import com.dradelio.hjrider.untils.view.OnclicUtils;

public class TrainsDetailInfoActivity extends BaseActivity implements View.OnClickListener{
    private TextView trainsdetailinfo_type1, trainsdetailinfo_money1, trainsdetailinfo_type2, trainsdetailinfo_paytype, trainsdetailinfo_time, trainsdetailinfo_orderId, trainsdetailinfo_balance;
    private TransactionListBean.DataBean.JyListBean databean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trains_detail_info);
        initView();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftImageRes(R.mipmap.back);
        setLeftTextOrImageListener(this);
        // "001" selects the withdrawal title and any other value selects the transaction title.
        // type must not be null, since equals is called on it. TransactionListActivity passes
        // "002", CashOutListActivity "001".
        String type = getIntent().getStringExtra("type");
        // Must be read here, before initView's null check below; a missing extra leaves every
        // field at its layout default.
        databean= (TransactionListBean.DataBean.JyListBean) getIntent().getSerializableExtra("data");
        if (type.equals("001")){
            setMiddleTitleText("提现详情");

        }
        else {
            setMiddleTitleText("交易详情");
        }

    }

    @Override
    protected void initView() {
        super.initView();
        // Runs before the findViewById calls and sets databean, which the null check at the end of
        // this method needs.
        initActionBar();
        trainsdetailinfo_type1=findViewById(R.id.trainsdetailinfo_type1);
        trainsdetailinfo_money1=findViewById(R.id.trainsdetailinfo_money1);
        trainsdetailinfo_type2=findViewById(R.id.trainsdetailinfo_type2);
        trainsdetailinfo_time=findViewById(R.id.trainsdetailinfo_time);
        trainsdetailinfo_paytype=findViewById(R.id.trainsdetailinfo_paytype);
        trainsdetailinfo_orderId=findViewById(R.id.trainsdetailinfo_orderId);
        trainsdetailinfo_balance=findViewById(R.id.trainsdetailinfo_balance);
        if (databean!=null){
            setData(databean);
        }

    }



    @Override
    public void onClick(View view) {
        if (OnclicUtils.isFastClick()) return;
        switch (view.getId()) {
            case R.id.rl_left_imageview:
                finish();
                break;

            default:
                break;

        }
    }



    /**
     * Each field is written only when its value is non-empty, so blank values keep the text from
     * the layout.
     */
    private void setData(TransactionListBean.DataBean.JyListBean databean) {
        if (!StringUtils.isEmpty(databean.getJyType())) {
            trainsdetailinfo_type1.setText(databean.getJyType());
        }
        if (!StringUtils.isEmpty(databean.getJyState())) {
            // "收入" shows the amount with a leading "+" in black, and "支出" shows it unchanged in
            // red. Any other state leaves the amount view untouched.
            switch (databean.getJyState()) {
                case "收入":
                    trainsdetailinfo_money1.setText("+" + databean.getJyMoney());
                    trainsdetailinfo_money1.setTextColor(Color.parseColor("#000000"));
                    break;
                case "支出":
                    trainsdetailinfo_money1.setText(databean.getJyMoney());
                    trainsdetailinfo_money1.setTextColor(Color.parseColor("#FF5462"));
                    break;

            }
        }
        if (!StringUtils.isEmpty(databean.getJyState())) {
            trainsdetailinfo_type2.setText(databean.getJyState());
        }
        if (!StringUtils.isEmpty(databean.getCreateTime())) {
            // createTime is formatted by TimeUtils.getStringTime before display.
            trainsdetailinfo_time.setText(TimeUtils.getStringTime(databean.getCreateTime()));
        }

        if (!StringUtils.isEmpty(databean.getZfType())) {
            trainsdetailinfo_paytype.setText(databean.getZfType());
        }
        if (!StringUtils.isEmpty(databean.getOrderNo())) {
            trainsdetailinfo_orderId.setText(databean.getOrderNo());
        }
        // beforeMoney is shown with a yuan sign in front, the same way the cash-out screen shows
        // amounts.
        if (!StringUtils.isEmpty(databean.getBeforeMoney())) {
            trainsdetailinfo_balance.setText("￥"+databean.getBeforeMoney());
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_trains_detail_info;
    }
}
