/*
 * Lets a rider withdraw an amount to the bank card passed in by intent. On open it shows the
 * balance and the card number from the extras, and it asks /appIRidr/ridInfo.do for a cash
 * description to fill tip3. Submitting validates the amount and first asks /appIRidr/cashFee.do
 * for the fee. That reply opens a confirm dialog, and only confirming calls getData, which
 * validates again and posts to /appIRidr/cashOut.do. A successful withdrawal opens
 * CashOutSuccessActivity, and every reply is dispatched in onResponse by the path string given to
 * loadData.
 */
package com.dradelio.hjrider.wallet.cash_out;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.person.PersonDataBean;
import com.dradelio.hjrider.untils.EditUtils;
import com.dradelio.hjrider.untils.ToJson;
import com.dradelio.hjrider.untils.globalv.BaseActivity;
import com.dradelio.hjrider.untils.net.ConstNumbers;
import com.dradelio.hjrider.untils.net.GetJson;
import com.dradelio.hjrider.untils.net.InputToJson;
import com.dradelio.hjrider.untils.net.NewsPagerProtocol;
import com.dradelio.hjrider.untils.view.OnclicUtils;
import com.dradelio.hjrider.wallet.bankcard.BankActivity;

import ezy.ui.view.RoundButton;

import java.math.BigDecimal;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 骑手提现
 */

public class CashOutActivity extends BaseActivity implements View.OnClickListener, NewsPagerProtocol.Callback {

    private EditText cashOut_money;
    private TextView cashOut_card, cashOut_balance;
    private LinearLayout cashOut_cardDetail;
    private RoundButton cashOut_subBtn;
    /**
     * These are filled from intent extras in initView. carddNo and creatTime are forwarded to
     * BankActivity when the card row is tapped, and balance is only displayed.
     */
    private String carddNo = "";
    private String creatTime = "";
    private String balance = "";
    private String serviceFee = "";
    private TextView tip3;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cash_out;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_out);
        initView();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();

        /*标题*/
        setLeftImageRes(R.mipmap.back);
        setLeftTextOrImageListener(this);

        setMiddleTitleText("提现");
    }

    @Override
    protected void initView() {
        super.initView();
        initActionBar();
        carddNo = getIntent().getStringExtra("carddNo");
        creatTime = getIntent().getStringExtra("creatTime");
        balance = getIntent().getStringExtra("balance");
        serviceFee = getIntent().getStringExtra("serviceFee");

        cashOut_money = findViewById(R.id.cashOut_money);
        cashOut_card = findViewById(R.id.cashOut_card);
        cashOut_cardDetail = findViewById(R.id.cashOut_cardDetail);
        cashOut_subBtn = findViewById(R.id.cashOut_subBtn);
        tip3 = findViewById(R.id.tip3);
        cashOut_balance = findViewById(R.id.cashOut_balance);
        // An empty or missing balance extra shows 0.00 instead of the raw value. The text watcher
        // applies the same rule.
        if (StringUtils.isEmpty(balance)) {
            cashOut_balance.setText("可用余额:￥0.00");
        } else {
            cashOut_balance.setText("可用余额:￥" + balance);
        }

        cashOut_card.setText("银行卡(" + carddNo + ")");
        cashOut_cardDetail.setOnClickListener(this);
        cashOut_subBtn.setOnClickListener(this);


        // textWatcher is a field set at construction, so it already exists when initView runs.
        cashOut_money.addTextChangedListener(textWatcher);

        // This request is sent on every initView. Its reply fills tip3 only when cashDesc is
        // non-empty; otherwise the layout's default text stays.
        getRiderInfo();
    }

    @Override
    public void onClick(View v) {
        if (OnclicUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_left_imageview:
                finish();
                break;
            case R.id.cashOut_cardDetail:
                Intent intent = new Intent(CashOutActivity.this, BankActivity.class);
                intent.putExtra("carddNo", carddNo);
                intent.putExtra("creatTime", creatTime);
                ActivityUtils.startActivity(intent);
                break;
            case R.id.cashOut_subBtn:
                // The button does not withdraw directly. It only requests the fee, and the
                // withdrawal waits for confirm in the dialog.
                getTip();
                break;
        }
    }

    /**
     * Called only from the dialog's confirm button. It repeats getTip's checks against the field's
     * current text, then posts the withdrawal with the amount trimmed.
     */
    private void getData() {
        if (StringUtils.isEmpty(cashOut_money.getText().toString())) {
            ToastUtils.showShort("请填写输入金额！");
            return;
        }
        if (!EditUtils.isMoney(cashOut_money.getText().toString())) {
            ToastUtils.showShort("输入金额错误,请重新输入！");
            return;
        }
        // BigDecimal is built only after EditUtils.isMoney has accepted the text. compareTo
        // returns 1 only when m1 is larger, so 300000 passes, while 300000.01 is refused with the
        // toast asking the rider to split the withdrawal.
        BigDecimal m1 = new BigDecimal(cashOut_money.getText().toString());
        BigDecimal m2 = new BigDecimal(300000);
        if (m1.compareTo(m2) == 1) {
            ToastUtils.showShort("提现金额过大,请分次进行");
            return;
        }
        // Signed like every request here: the JSON body comes from InputToJson, and apiSecret is
        // computed over api_key, that JSON and the date. GetJson then builds the URL from the same
        // token and amount plus the secret.
        String token = SPUtils.getInstance("loginInfo").getString("token");
        String json = InputToJson.getCashout(token, cashOut_money.getText().toString().trim());
        String apiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key, json, ToJson.getDate());
        String url = GetJson.getCashout(token, cashOut_money.getText().toString().trim(), apiSecret);
        NewsPagerProtocol.loadData(this, "/appIRidr/cashOut.do", url, token, this);
    }

    private void getTip(){
        if (StringUtils.isEmpty(cashOut_money.getText().toString())) {
            ToastUtils.showShort("请填写输入金额！");
            return;
        }
        if (!EditUtils.isMoney(cashOut_money.getText().toString())) {
            ToastUtils.showShort("输入金额错误,请重新输入！");
            return;
        }
        BigDecimal m1 = new BigDecimal(cashOut_money.getText().toString());
        BigDecimal m2 = new BigDecimal(300000);
        if (m1.compareTo(m2) == 1) {
            ToastUtils.showShort("提现金额过大,请分次进行");
            return;
        }

        String token = SPUtils.getInstance("loginInfo").getString("token");
        // Unlike getData, this sends the amount to the fee request untrimmed.
        String json = InputToJson.getCashout(token, cashOut_money.getText().toString());
        String apiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key, json, ToJson.getDate());
        String url = GetJson.getCashout(token, cashOut_money.getText().toString(), apiSecret);
        NewsPagerProtocol.loadData(this, "/appIRidr/cashFee.do", url, token, this);

    }

    private void getRiderInfo() {
        String token = SPUtils.getInstance("loginInfo").getString("token");
        String json = InputToJson.getToken(token);
        String apiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key, json, ToJson.getDate());
        String url = GetJson.getToken(token, apiSecret);
        NewsPagerProtocol.loadData(this, "/appIRidr/ridInfo.do", url, token, this);
    }

    @Override
    public void onError(Call call, Exception e, int id, String requestUrl) {
        // Every failed request, including the background rider-info fetch, shows this same toast.
        ToastUtils.showShort("网络请求失败,请稍后重试");
    }

    @Override
    public void onResponse(String response, int id, String requestUrl) {
        JSONObject object;
        JSONObject object1;
        switch (requestUrl) {
            case "/appIRidr/cashFee.do":
                try {
                    object = new JSONObject(response);
                    if (object.optString("resultCode").equals("01")) {
                        object1 = object.optJSONObject("data");
                        // A new Dialog is built for each successful fee reply. Cancel only
                        // dismisses it and sends nothing.
                        final Dialog mdialog = new Dialog(context, R.style.custom_dialog);
                        View view = LayoutInflater.from(context).inflate(R.layout.dialog_cash_tip, null);
                        mdialog.setContentView(view);
                        TextView title = view.findViewById(R.id.title);
                        TextView tip1 = view.findViewById(R.id.tip1);
                        TextView tip2 = view.findViewById(R.id.tip2);
                        TextView cancel = view.findViewById(R.id.cancel);
                        TextView confirm = view.findViewById(R.id.confirm);
                        mdialog.show();
                        // tip1 echoes the amount currently in the field, while title and tip2 come
                        // from feeTo and feeDesc in the reply's data object.
                        tip1.setText("发起提现" + cashOut_money.getText().toString() + "元");
                        title.setText(object1.optString("feeTo"));
                        tip2.setText(object1.optString("feeDesc"));

                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mdialog.dismiss();
                            }
                        });

                        confirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Closed first so a second tap cannot send a second withdrawal.
                                mdialog.dismiss();
                                getData();
                            }
                        });

                    } else {
                        ToastUtils.showShort(object.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "/appIRidr/cashOut.do":
                try {
                    object = new JSONObject(response);
                    // The success screen gets jyMoney, orderId and cardNo from the reply's data,
                    // not the typed amount. This activity is not finished here, so it stays
                    // underneath.
                    if (object.optString("resultCode").equals("01")) {
                        JSONObject object2 = object.optJSONObject("data");
                        String jyMoney = object2.optString("jyMoney");
                        String orderId = object2.optString("orderId");
                        String cardNo = object2.optString("cardNo");

                        Intent intent = new Intent(CashOutActivity.this, CashOutSuccessActivity.class);
                        intent.putExtra("jyMoney", jyMoney);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("cardNo", cardNo);
                        ActivityUtils.startActivity(intent);

                    } else {
                        ToastUtils.showShort(object.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case "/appIRidr/ridInfo.do":
                // This reply is parsed with Gson into PersonDataBean instead of JSONObject. A null
                // data object ends the case without touching tip3.
                PersonDataBean personDataBean = new Gson().fromJson(response, PersonDataBean.class);
                if (personDataBean.getResultCode().equals("01")) {
                    if (personDataBean.getData() == null) {
                        break;
                    }
                    if (!StringUtils.isEmpty(personDataBean.getData().getCashDesc())) {
                        tip3.setText(personDataBean.getData().getCashDesc());
                    }
                } else {
                    ToastUtils.showShort(personDataBean.getMessage());
                }
                break;
        }
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only the emptied field is handled: typing a value leaves the balance label
            // unchanged, and clearing the field rewrites the label by the same rule as initView.
            if (StringUtils.isEmpty(cashOut_money.getText().toString())) {
                if (StringUtils.isEmpty(balance)) {
                    cashOut_balance.setText("可用余额:￥0.00");
                } else {
                    cashOut_balance.setText("可用余额:￥" + balance);
                }
            }
        }
    };


}
