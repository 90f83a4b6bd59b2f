/*
 * Shows the rider's wallet and routes to its money actions. Each onResume posts a signed myFund
 * request; its answer fills the balance, total, frozen and deposit labels, keeps balance, bzMoney
 * and serviceFee in fields, and shows either the recharge button or the two cash-out buttons
 * depending on whether the deposit is above zero. The two cash-out buttons first record which kind
 * was asked for in type, then post viewBk; that answer either offers the bank-card dialog or opens
 * the matching cash-out screen with the stored amounts. Both requests use this activity as
 * callback and are told apart by their path.
 */
package com.dradelio.hjrider.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.untils.StatusBarUtil;
import com.dradelio.hjrider.untils.ToJson;
import com.dradelio.hjrider.untils.net.ConstNumbers;
import com.dradelio.hjrider.untils.net.GetJson;
import com.dradelio.hjrider.untils.net.InputToJson;
import com.dradelio.hjrider.untils.net.NewsPagerProtocol;
import com.dradelio.hjrider.untils.view.DialogUtil;
import com.dradelio.hjrider.untils.view.OnclicUtils;
import com.dradelio.hjrider.wallet.bankcard.BankCardAddActivity;
import com.dradelio.hjrider.wallet.cash_out.CashOutActivity;
import com.dradelio.hjrider.wallet.cash_out.MustCashOutActivity;
import com.dradelio.hjrider.wallet.transaction.TransactionListActivity;
import com.dradelio.hjrider.wallet.transaction.cashoutlist.CashOutListActivity;

import ezy.ui.view.RoundButton;

import java.math.BigDecimal;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks, network answers keyed by request path, and dialog buttons keyed by request code.
 */
public class MyWalletActivity extends AppCompatActivity implements View.OnClickListener, NewsPagerProtocol.Callback, DialogUtil.DialogCallback {

    private RelativeLayout rl_left_imageview;
    private TextView wallet_balance, wallet_totalMoney, wallet_bond, wallet_frozen, wallet_transList, wallet_cashOutList;
    private RoundButton wallet_cashBtn, wallet_mustCashBtn, wallet_bzRecharge;
    /**
     * Which cash-out the pending viewBk answer should open: 1 for the ordinary one, 2 for the
     * forced one; it stays 0 until either button is tapped, and while it is 0 a successful viewBk
     * answer with a card opens nothing.
     */
    private int type = 0;
    /**
     * Copies of the last myFund answer, handed on to the cash-out and recharge screens; they stay
     * empty strings until that answer arrives, so a tap made before it passes empty amounts.
     */
    private String balance = "", serviceFee = "", bzMoney = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        initView();
    }

    private void initView() {
        rl_left_imageview = findViewById(R.id.rl_left_imageview);
        wallet_balance = findViewById(R.id.wallet_balance);
        wallet_totalMoney = findViewById(R.id.wallet_totalMoney);
        wallet_bond = findViewById(R.id.wallet_bond);
        wallet_frozen = findViewById(R.id.wallet_frozen);
        wallet_cashBtn = findViewById(R.id.wallet_cashBtn);
        wallet_mustCashBtn = findViewById(R.id.wallet_mustCashBtn);
        wallet_transList = findViewById(R.id.wallet_transList);
        wallet_cashOutList = findViewById(R.id.wallet_cashOutList);
        wallet_bzRecharge = findViewById(R.id.wallet_bzRecharge);
        rl_left_imageview.setOnClickListener(this);
        wallet_cashBtn.setOnClickListener(this);
        wallet_mustCashBtn.setOnClickListener(this);
        wallet_transList.setOnClickListener(this);
        wallet_cashOutList.setOnClickListener(this);
        // Tapping the deposit label opens the deposit explanation dialog.
        findViewById(R.id.bzMoney).setOnClickListener(this);
        findViewById(R.id.wallet_bzRecharge).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ignores the tap whenever OnclicUtils.isFastClick returns true, which keeps repeated taps
        // from starting the same screen or request again.
        if (OnclicUtils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.rl_left_imageview:
                finish();
                break;
            case R.id.bzMoney:
                // Information only: request code 2000 is not handled in onConfirm, so confirming
                // this dialog triggers nothing here.
                DialogUtil.dialog4(this, "权益金说明", "权益金是为了保证配送服务质量，在无纠纷情况下可以随时申请把权益金提到银行卡。\n" +
                                "权益金退款\n1.退款 \n  权益金是在用户强制提现至用户绑定的银行卡。\n2.退款账户 \n （1）必须用户无订单运行状态。\n （2）必须用户姓名和银行卡姓名一致且无空格。\n （3）强制提现权益金的同时不再有开工权限。\n3.再次入职\n  开工前账户里必须要有300元权益金，充值时有0.6%的手续费，需用户自己承担。"
                        , "", "确定", 2000, this);
                break;
            case R.id.wallet_bzRecharge://充值保证金
                // Passes the deposit already paid, as last read from myFund, so RechargeActivity
                // can charge only what is missing toward 300.
                ActivityUtils.startActivity(new Intent(this, RechargeActivity.class).putExtra("money", bzMoney));
                break;
            case R.id.wallet_cashBtn://提现
                // type must be set before checkBankCard, because the viewBk answer reads it to
                // choose the screen.
                type = 1;
                checkBankCard();
                break;
            case R.id.wallet_cashOutList://提现记录
                ActivityUtils.startActivity(new Intent(this, CashOutListActivity.class));
                break;
            case R.id.wallet_mustCashBtn://强制提现
                type = 2;
                checkBankCard();
                break;
            case R.id.wallet_transList://交易记录
                ActivityUtils.startActivity(new Intent(this, TransactionListActivity.class));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate reloads the amounts each time the user returns, for
        // example after a recharge or cash-out screen closes.
        getData();
    }

    /**
     * Builds the request from the login token saved under loginInfo: InputToJson.getToken turns it
     * into the value that ToJson.getApiSecret signs with the API key and current date, and
     * GetJson.getToken wraps token and signature into the body. The path doubles as the UCID that
     * onResponse switches on.
     */
    private void getData() {
        String riderId = SPUtils.getInstance("loginInfo").getString("token");
        String riId = InputToJson.getToken(riderId);
        String dataJson = GetJson.getToken(riderId, ToJson.getApiSecret(ConstNumbers.URL.api_key, riId, ToJson.getDate()));
        NewsPagerProtocol.loadData(this, "/appIRidr/myFund.do", dataJson, riderId, this);
    }

    /**
     * 判断是否已绑定银行卡
     */
    private void checkBankCard() {
        // Same request building as getData; only the path differs, so the answer lands in the
        // viewBk branch of onResponse.
        String riderId = SPUtils.getInstance("loginInfo").getString("token");
        //参数加密
        String riId = InputToJson.getToken(riderId);
        String dataJson = GetJson.getToken(riderId, ToJson.getApiSecret(ConstNumbers.URL.api_key, riId, ToJson.getDate()));
        NewsPagerProtocol.loadData(this, "/appIRidr/viewBk.do", dataJson, riderId, this);
    }

    @Override
    public void onError(Call call, Exception e, int id, String UCID) {
        // Only the bank-card check reports a failure; a failed myFund leaves the labels and stored
        // amounts as they were.
        if ("/appIRidr/viewBk.do".equals(UCID)) {
            ToastUtils.showShort("网络请求失败,请稍后重试");
        }
    }

    @Override
    public void onResponse(String response, int id, String UCID) {
        JSONObject object;
        switch (UCID) {
            case "/appIRidr/viewBk.do":
                try {
                    object = new JSONObject(response);
                    String resultcode = object.optString("resultCode");
                    // "01" is the success code; any other code shows the server's message and
                    // opens nothing.
                    if (resultcode.equals("01")) {
                        JSONObject data = object.optJSONObject("data");
                        String cardTail = data.optString("cardTail");
                        String mapTime = data.optString("mapTime");
                        // An empty card tail means no card is bound; the dialog uses request code
                        // 0, which onConfirm maps to the bank-card screen.
                        if (StringUtils.isEmpty(cardTail)) {
                            DialogUtil.dialog1(this, "温馨提示", "您还未绑定银行卡，是否前往绑定？", "取消", "确定", 0, this);
                        } else {
                            switch (type) {
                                case 1://普通提现
                                    Intent intent = new Intent(this, CashOutActivity.class);
                                    intent.putExtra("carddNo", cardTail);
                                    intent.putExtra("creatTime", mapTime);
                                    intent.putExtra("balance", balance);
                                    intent.putExtra("bzMoney", bzMoney);
                                    // Only the ordinary cash-out receives serviceFee; the forced
                                    // one gets the same card and amounts without it.
                                    intent.putExtra("serviceFee", serviceFee);
                                    ActivityUtils.startActivity(intent);
                                    break;
                                case 2://强制提现
                                    Intent intent2 = new Intent(this, MustCashOutActivity.class);
                                    intent2.putExtra("carddNo", cardTail);
                                    intent2.putExtra("creatTime", mapTime);
                                    intent2.putExtra("balance", balance);
                                    intent2.putExtra("bzMoney", bzMoney);
                                    ActivityUtils.startActivity(intent2);
                                    break;
                            }
                        }
                    } else {
                        ToastUtils.showShort(object.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "/appIRidr/myFund.do":
                try {
                    object = new JSONObject(response);
                    String resultCode = object.optString("resultCode");
                    if (resultCode.equals("01")) {
                        JSONObject data = object.optJSONObject("data");
                        //余额
                        balance = data.optString("balance");
                        //总金额
                        String totalMoney = data.optString("totalMoney");
                        //冻结
                        String djMoney = data.optString("djMoney");
                        //保证金
                        bzMoney = data.optString("bzMoney");
                        serviceFee = data.optString("serviceFee");
                        // Each label keeps its previous text when its field comes back empty.
                        if (!StringUtils.isEmpty(balance)) {
                            wallet_balance.setText(balance);
                        }
                        if (!StringUtils.isEmpty(totalMoney)) {
                            wallet_totalMoney.setText(totalMoney);
                        }
                        if (!StringUtils.isEmpty(djMoney)) {
                            wallet_frozen.setText(djMoney);
                        }
                        boolean compare;
                        try {
                            // compareTo returning 1 means strictly above zero, so "300" shows the
                            // cash-out buttons while "0" or "0.00" shows only the recharge button.
                            compare = !StringUtils.isEmpty(bzMoney) && new BigDecimal(bzMoney).compareTo(new BigDecimal(0)) == 1;
                        } catch (NumberFormatException e) {
                            // A null or non-numeric deposit counts as none, like an empty one.
                            bzMoney = "";
                            compare = false;
                        }
                        if (compare) {//如果大于0
                            wallet_bzRecharge.setVisibility(View.GONE);
                            wallet_mustCashBtn.setVisibility(View.VISIBLE);
                            wallet_cashBtn.setVisibility(View.VISIBLE);
                            wallet_bond.setText(bzMoney);
                        } else {
                            // With no deposit the recharge entry replaces both cash-out buttons,
                            // so a cash-out cannot be started until a deposit is recorded.
                            wallet_bond.setText(bzMoney);
                            wallet_bzRecharge.setVisibility(View.VISIBLE);
                            wallet_mustCashBtn.setVisibility(View.GONE);
                            wallet_cashBtn.setVisibility(View.GONE);
                        }
                    } else {
                        ToastUtils.showShort(object.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onConfirm(int requestCode) {
        // Request code 0 comes from the missing-card dialog; other codes, such as the 2000 of the
        // deposit explanation, are ignored.
        if (requestCode == 0) {
            ActivityUtils.startActivity(new Intent(this, BankCardAddActivity.class));
        }
    }

    @Override
    public void onCancel(int requestCode) {

    }
}
