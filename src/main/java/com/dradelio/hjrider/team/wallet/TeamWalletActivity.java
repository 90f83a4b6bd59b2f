/*
 * Shows a team's fund balance and sends cash-out requests for that team, with buttons opening two
 * record lists. getBalance asks tmFund.do on open and again after each cash-out the server
 * accepts. cashOut checks the typed amount, shows a loading popup and posts to tmCashOut.do.
 * onResponse handles both replies by URL, and onResponse and onError close the popup if it exists.
 * The team id comes from the "teamId" extra and goes into every request and into the record
 * screen.
 */
package com.dradelio.hjrider.team.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.core.BasePopupView;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.untils.EditUtils;
import com.dradelio.hjrider.untils.ToJson;
import com.dradelio.hjrider.untils.globalv.BaseActivity;
import com.dradelio.hjrider.untils.net.ConstNumbers;
import com.dradelio.hjrider.untils.net.GetJson;
import com.dradelio.hjrider.untils.net.InputToJson;
import com.dradelio.hjrider.untils.net.NewsPagerProtocol;
import com.dradelio.hjrider.untils.view.LoadingView;
import com.dradelio.hjrider.untils.view.OnclicUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 战队钱包：战队资金余额、提现，交易明细/提现明细入口（extra "teamId"）
 */
public class TeamWalletActivity extends BaseActivity implements View.OnClickListener, NewsPagerProtocol.Callback {

    private TextView teamWallet_balance;
    private EditText teamWallet_money;
    private BasePopupView loadingPopupView;
    /**
     * Kept non-null; a missing extra becomes "".
     */
    private String teamId = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_team_wallet;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        teamId = getIntent().getStringExtra("teamId");
        if (StringUtils.isEmpty(teamId)) teamId = "";
        initView();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftImageRes(R.mipmap.back);
        setLeftTextOrImageListener(this);
        setMiddleTitleText("战队钱包");
    }

    @Override
    protected void initView() {
        super.initView();
        initActionBar();
        teamWallet_balance = findViewById(R.id.teamWallet_balance);
        teamWallet_money = findViewById(R.id.teamWallet_money);
        findViewById(R.id.teamWallet_cashOutBtn).setOnClickListener(this);
        findViewById(R.id.teamWallet_fundRecord).setOnClickListener(this);
        findViewById(R.id.teamWallet_cashOutRecord).setOnClickListener(this);
        // Loaded once here and again only after a successful cash-out; there is no pull to
        // refresh.
        getBalance();
    }

    @Override
    public void onClick(View v) {
        if (OnclicUtils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.rl_left_imageview:
                finish();
                break;
            case R.id.teamWallet_cashOutBtn:
                cashOut();
                break;
            case R.id.teamWallet_fundRecord:
                // "zijin" opens the fund records and "tixian" the cash-out records in the same
                // MoneyTrainsActivity.
                openRecords("zijin");
                break;
            case R.id.teamWallet_cashOutRecord:
                openRecords("tixian");
                break;
        }
    }

    /**
     * MoneyTrainsActivity needs both extras; "type" must not be null.
     */
    private void openRecords(String type) {
        Intent intent = new Intent(this, MoneyTrainsActivity.class);
        intent.putExtra("teamId", teamId);
        intent.putExtra("type", type);
        ActivityUtils.startActivity(intent);
    }

    private void getBalance() {
        String token = SPUtils.getInstance("loginInfo").getString("token");
        // The searchTeam builders take only token and team id; the secret is worked out over json,
        // then GetJson is given the same values plus it.
        String json = InputToJson.searchTeam(token, teamId);
        String apiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key, json, ToJson.getDate());
        String str = GetJson.searchTeam(token, teamId, apiSecret);
        NewsPagerProtocol.loadData(this, "/appRiItm/tmFund.do", str, token, this);
    }

    private void cashOut() {
        String money = teamWallet_money.getText().toString().trim();
        // Checked first so an empty box gets its own message before the format check.
        if (StringUtils.isEmpty(money)) {
            ToastUtils.showShort("请填写输入金额！");
            return;
        }
        // Unlike checkMoney in SetMoneyActivity, nothing else admits "0" here; the amount must
        // pass EditUtils.isMoney alone.
        if (!EditUtils.isMoney(money)) {
            ToastUtils.showShort("输入金额错误,请重新输入！");
            return;
        }
        // The popup is shown only for cash-out; the balance request runs without it, so the
        // dismiss calls may find it null or already hidden.
        if (loadingPopupView == null) {
            loadingPopupView = LoadingView.loading(this);
        } else {
            loadingPopupView.show();
        }
        String token = SPUtils.getInstance("loginInfo").getString("token");
        String json = InputToJson.cashOutTeam(token, teamId, money);
        String apiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key, json, ToJson.getDate());
        String str = GetJson.cashOutTeam(token, teamId, money, apiSecret);
        NewsPagerProtocol.loadData(this, "/appRiItm/tmCashOut.do", str, token, this);
    }

    @Override
    public void onError(Call call, Exception e, int id, String url) {
        if (loadingPopupView != null) {
            loadingPopupView.dismiss();
        }
    }

    @Override
    public void onResponse(String response, int id, String url) {
        if (loadingPopupView != null) {
            loadingPopupView.dismiss();
        }
        switch (url) {
            case "/appRiItm/tmFund.do":
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.optString("resultCode").equals("01")) {
                        JSONObject data = object.optJSONObject("data");
                        // A missing data object or balance shows "0.00" rather than an empty
                        // label.
                        String balance = data == null ? "" : data.optString("balance");
                        teamWallet_balance.setText(StringUtils.isEmpty(balance) ? "0.00" : balance);
                    } else {
                        ToastUtils.showShort(object.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "/appRiItm/tmCashOut.do":
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.optString("resultCode").equals("01")) {
                        ToastUtils.showShort("提现申请已提交");
                        // The box is cleared so the same amount is not sent twice by a second tap,
                        // and the balance is asked for again to show the new amount.
                        teamWallet_money.setText("");
                        getBalance();
                    } else {
                        ToastUtils.showShort(object.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
