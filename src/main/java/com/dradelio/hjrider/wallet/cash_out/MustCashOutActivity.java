/*
 * Runs a forced full withdrawal as a two-step exchange with the server. initView shows the bank
 * card and the sum of the balance and bzMoney extras. The submit button first asks qzCashFee.do
 * for a fee notice and shows it in a dialog. Only that dialog's confirm button, or onConfirm,
 * sends qzCashOut.do. Both requests go through NewsPagerProtocol and come back to onResponse or
 * onError, which tell them apart by URL path. Both send only the balance extra, not the displayed
 * sum. A successful withdrawal opens CashOutSuccessActivity with the data the server returns.
 */
package com.dradelio.hjrider.wallet.cash_out;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.untils.ToJson;
import com.dradelio.hjrider.untils.globalv.BaseActivity;
import com.dradelio.hjrider.untils.net.ConstNumbers;
import com.dradelio.hjrider.untils.net.GetJson;
import com.dradelio.hjrider.untils.net.InputToJson;
import com.dradelio.hjrider.untils.net.NewsPagerProtocol;
import com.dradelio.hjrider.untils.view.DialogUtil;
import com.dradelio.hjrider.untils.view.OnclicUtils;
import com.dradelio.hjrider.wallet.bankcard.BankActivity;

import ezy.ui.view.RoundButton;

import java.math.BigDecimal;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MustCashOutActivity extends BaseActivity implements DialogUtil.DialogCallback, View.OnClickListener, NewsPagerProtocol.Callback {
    private RoundButton MustCashOut_subBtn;
    private TextView MustCashOut_card;
    private LinearLayout MustCashOut_cardDetail;
    private TextView MustCashOut_money;
    private String cashMoney = "";
    /**
     * carddNo, creatTime, balance and bzMoney are filled from the launching Intent in initView.
     * carddNo and creatTime are only forwarded to BankActivity, while balance is the amount placed
     * in both requests.
     */
    private String carddNo = "";
    private String creatTime = "";
    private String balance = "";
    private String bzMoney = "";
    /**
     * Display-only total built in initView; it is never sent to the server.
     */
    private String money = "";
    @Override
    protected int getLayoutId() {
        return R.layout.activity_must_cash_out;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_must_cash_out);
        initView();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftImageRes(R.mipmap.back);
        setLeftTextOrImageListener(this);
        setMiddleTitleText("强制提现");
        setMiddleTitleColor(Color.parseColor("#FFF62444"));
    }

    @Override
    protected void initView() {
        super.initView();
        initActionBar();
        // The caller must supply all four extras; balance and bzMoney must be non-null decimal
        // strings, or the BigDecimal constructors below throw.
        carddNo = getIntent().getStringExtra("carddNo");
        creatTime = getIntent().getStringExtra("creatTime");
        balance = getIntent().getStringExtra("balance");
        bzMoney = getIntent().getStringExtra("bzMoney");
        MustCashOut_subBtn=findViewById(R.id.MustCashOut_subBtn);
        MustCashOut_card=findViewById(R.id.MustCashOut_card);
        MustCashOut_cardDetail=findViewById(R.id.MustCashOut_cardDetail);
        MustCashOut_money=findViewById(R.id.MustCashOut_money);
        MustCashOut_card.setText("银行卡" + "(" + carddNo + ")");
        // The sum is rounded half-up to two places, so balance "10.005" plus bzMoney "2" gives
        // 12.005, shown as "12.01".
        money = String.valueOf((new BigDecimal(balance).add(new BigDecimal(bzMoney))).setScale(2, BigDecimal.ROUND_HALF_UP));
        MustCashOut_money.setText("￥" + money);
        MustCashOut_subBtn.setOnClickListener(this);
        MustCashOut_cardDetail.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Taps that OnclicUtils.isFastClick rejects are dropped, including taps on the back image.
        if (OnclicUtils.isFastClick()) return;
        switch (view.getId()) {
            // The back image reaches this listener because initActionBar registers it with
            // setLeftTextOrImageListener(this).
            case R.id.rl_left_imageview:
                finish();
                break;
            case R.id.MustCashOut_subBtn:
                    // The submit tap only fetches the fee notice; no money moves until the dialog
                    // is confirmed.
                    getTip();
                break;
            case R.id.MustCashOut_cardDetail:
                Intent intent = new Intent(MustCashOutActivity.this, BankActivity.class);
                intent.putExtra("carddNo", carddNo);
                intent.putExtra("creatTime", creatTime);
                ActivityUtils.startActivity(intent);

                break;
            default:
                break;
        }
    }



    /**
     * Sends the actual withdrawal request; its reply is handled in the qzCashOut.do case of
     * onResponse.
     */
    private void mustCashout() {
        String token = SPUtils.getInstance("loginInfo").getString("token");
        String cashout = InputToJson.getCashout(token, balance);
        // The secret is computed from the api key, the InputToJson payload and ToJson.getDate().
        // GetJson then builds the sent body from the same token and balance plus that secret, so
        // the signed and sent values match.
        String apiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key, cashout, ToJson.getDate());
        NewsPagerProtocol.loadData(this, "/appIRidr/qzCashOut.do", GetJson.getCashout(token, balance, apiSecret), token, this);


    }


    /**
     * Same token, balance and signature as mustCashout, but sent to the fee endpoint. The reply
     * opens the confirmation dialog instead of withdrawing.
     */
    private void getTip(){
        String token = SPUtils.getInstance("loginInfo").getString("token");
        String cashout = InputToJson.getCashout(token, balance);
        String apiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key, cashout, ToJson.getDate());
        NewsPagerProtocol.loadData(this, "/appIRidr/qzCashFee.do", GetJson.getCashout(token, balance, apiSecret), token, this);
    }
    @Override
    public void onResponse(String response, int id, String url) {
        // Replies are routed by the path string given to loadData, so each literal here must match
        // the one used in mustCashout or getTip exactly.
        switch (url) {
            case "/appIRidr/qzCashOut.do"://强制全部提现，请求接口，获得data，跳转页面
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String resultCode = jsonObject.optString("resultCode");
                    // Only resultCode "01" counts as success; any other code shows the server's
                    // message as a toast.
                    if (resultCode.equals("01")) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        String jyMoney = data.optString("jyMoney");
                        String orderId = data.optString("orderId");
                        String cardNo = data.optString("cardNo");
                        Intent intent = new Intent(MustCashOutActivity.this, CashOutSuccessActivity.class);
                        intent.putExtra("jyMoney", jyMoney);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("cardNo", cardNo);
                        ActivityUtils.startActivity(intent);
                    } else {
                        //失败提醒
                        ToastUtils.showShort(jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON is only logged, and the user sees no message.
                    e.printStackTrace();
                }
                break;
            case "/appIRidr/qzCashFee.do"://强制全部提现提醒，请求接口，显示信息
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String resultCode = jsonObject.optString("resultCode");
                    if (resultCode.equals("01")) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        // A new dialog is built for each successful fee reply; the server's feeTo
                        // goes in the title view and feeDesc in tip2.
                        Dialog mdialog = new Dialog(context, R.style.custom_dialog);
                        View view = LayoutInflater.from(context).inflate(R.layout.dialog_cash_tip, null);
                        mdialog.setContentView(view);
                        TextView conditiontitle = view.findViewById(R.id.title);
                        TextView conditioncontext = view.findViewById(R.id.tip1);
                        TextView tip2 = view.findViewById(R.id.tip2);
                        // The view with id cancel only closes the dialog, while the one with id
                        // confirm closes it and then starts the withdrawal.
                        TextView protocol = view.findViewById(R.id.cancel);
                        TextView isnot = view.findViewById(R.id.confirm);
                        mdialog.show();
                        conditioncontext.setText("发起强制全部提现");
                        conditiontitle.setText(data.optString("feeTo"));
                        tip2.setText(data.optString("feeDesc"));
                        protocol.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mdialog.dismiss();
                            }
                        });
                        isnot.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Closed first so a second tap cannot send a second withdrawal.
                                mdialog.dismiss();
                                mustCashout();
                            }
                        });


                    } else {
                        ToastUtils.showShort(jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                break;

            default:
                break;

        }
    }

    @Override
    public void onError(Call call, Exception e, int id, String url) {
        // Shared by both requests, so a failed fee lookup and a failed withdrawal show the same
        // toast.
        ToastUtils.showShort("网络请求失败,请稍后重试");
    }

    @Override
    public void onConfirm(int sign) {
        // Any sign value starts the withdrawal here; onCancel does nothing.
        mustCashout();

    }

    @Override
    public void onCancel(int sign) {

    }
}
