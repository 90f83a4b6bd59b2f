/*
 * Shows a team leader's dashboard, reloading the team record from the server each time the screen
 * resumes and filling the header, stats and pending-approval badge from it. Every server call
 * follows the same steps: read the login token, build and sign a JSON body, and pass it to
 * NewsPagerProtocol.loadData with this activity as the callback. onResponse then branches on the
 * request path. The loaded team id and order-switch value are kept in fields that later buttons
 * pass on to other screens. Disbanding works as a toggle whose dialog text, request flag and
 * success toast all depend on the state from the last load.
 */
package com.dradelio.hjrider.team;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.core.BasePopupView;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.setting.SuggestionActivity;
import com.dradelio.hjrider.team.busi_manager.BusiManagerActivity;
import com.dradelio.hjrider.team.city_notice.CityNoticeTeamActivity;
import com.dradelio.hjrider.team.contribution.ContributionActivity;
import com.dradelio.hjrider.team.rider_manager.RidersManagerActivity;
import com.dradelio.hjrider.team.setmoney.SetMoneyActivity;
import com.dradelio.hjrider.team.setmoney.SetMoneyData;
import com.dradelio.hjrider.team.shenhe.ShenHeActivity;
import com.dradelio.hjrider.team.wallet.TeamWalletActivity;
import com.dradelio.hjrider.untils.StatusBarUtil;
import com.dradelio.hjrider.untils.ToJson;
import com.dradelio.hjrider.untils.bean.EventData;
import com.dradelio.hjrider.untils.net.ConstNumbers;
import com.dradelio.hjrider.untils.net.GetJson;
import com.dradelio.hjrider.untils.net.InputToJson;
import com.dradelio.hjrider.untils.net.NewsPagerProtocol;
import com.dradelio.hjrider.untils.view.DialogUtil;
import com.dradelio.hjrider.untils.view.LoadingView;
import com.dradelio.hjrider.untils.view.OnclicUtils;
import com.dradelio.hjrider.web.WebActivity;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves as click listener, network callback and dialog callback, so each of those
 * results arrives back in this class.
 */
public class LeaderTeamActivity extends AppCompatActivity implements View.OnClickListener, NewsPagerProtocol.Callback,
        DialogUtil.DialogCallback {
    private TextView right_title, teamName, teamId, team_creatUser, team_creatUserPhone, team_creatdays, team_busNum, team_ridersNum, team_sort,
            team_lossOrderNum, team_cancelOrderNum, team_comOrderNum, orderControl_text;
    /**
     * Both start empty and are only overwritten by setdata when the server sends a non-empty
     * value. Taps before the first successful load therefore pass empty strings to the wallet,
     * order-control and price-setup flows.
     */
    private String teamIdS = "", odSwitchT = ""; //修改配送费需要队ID
    private TextView teamJieSan;
    /**
     * Set by setdata: true when the last loaded record had rmTeam "0". It switches the dialog
     * wording, the request flag and which success toast is shown.
     */
    private boolean isJieSan_ing = false;
    /**
     * Created on the first disband request and reused afterwards. onError and onResponse dismiss
     * it for every request path, not only the disband one.
     */
    private BasePopupView loadingPopupView;
    private boolean isDaTingJian = true;
    private TextView home_mesNoRed;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        setContentView(R.layout.activity_leader_team);
        initView();
    }

    private void initView() {
        // Registration lives here and the matching unregister is in onDestroy. EventBus rejects
        // registering the same subscriber twice, so initView must run only once per instance.
        EventBus.getDefault().register(this);
        right_title = findViewById(R.id.title_rightText);
        right_title.setOnClickListener(this);
        findViewById(R.id.rl_left_imageview).setOnClickListener(this);
        findViewById(R.id.writeNotice).setOnClickListener(this);
        findViewById(R.id.shenheBtn).setOnClickListener(this);
        findViewById(R.id.setOrderPriceBtn).setOnClickListener(this);
        findViewById(R.id.ridersManager).setOnClickListener(this);
        findViewById(R.id.businessManager).setOnClickListener(this);
        findViewById(R.id.cityNoticeBtn).setOnClickListener(this);
        findViewById(R.id.orderControl).setOnClickListener(this);
        findViewById(R.id.team_jiemeng).setOnClickListener(this);
        findViewById(R.id.team_wallet).setOnClickListener(this);
        findViewById(R.id.team_jieshao).setOnClickListener(this);
        findViewById(R.id.team_leadRead).setOnClickListener(this);
        findViewById(R.id.team_cb).setOnClickListener(this);
        teamName = findViewById(R.id.teamName);
        teamId = findViewById(R.id.teamId);
        team_creatUser = findViewById(R.id.team_creatUser);
        team_creatUserPhone = findViewById(R.id.team_creatUserPhone);
        team_creatdays = findViewById(R.id.team_creatdays);
        team_busNum = findViewById(R.id.team_busNum);
        team_ridersNum = findViewById(R.id.team_ridersNum);
        team_sort = findViewById(R.id.team_sort);
        team_lossOrderNum = findViewById(R.id.team_lossOrderNum);
        team_cancelOrderNum = findViewById(R.id.team_cancelOrderNum);
        team_comOrderNum = findViewById(R.id.team_comOrderNum);
        home_mesNoRed = findViewById(R.id.home_mesNoRed);
        orderControl_text = findViewById(R.id.orderControl_text);
        teamJieSan = findViewById(R.id.teamJieSan);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading in onResume rather than onCreate refreshes counts and the badge whenever the
        // screen comes back to the foreground, including after a child screen closes.
        getTeam();
    }

    @Override
    public void onClick(View view) {
        // Rapid repeat taps are dropped before routing, which prevents duplicate screens or
        // duplicate requests.
        if (OnclicUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.title_rightText:
                jiesanDialog();
                break;
            case R.id.rl_left_imageview:
                finish();
                break;
            case R.id.writeNotice: //公告
                ActivityUtils.startActivity(new Intent(LeaderTeamActivity.this, SuggestionActivity.class).putExtra("from", "gonggao"));
                break;
            case R.id.shenheBtn: //审核
                ActivityUtils.startActivity(new Intent(LeaderTeamActivity.this, ShenHeActivity.class));
                break;
            case R.id.setOrderPriceBtn:  //设置派单价
                // No screen opens here. The price rule is fetched first, and onResponse decides
                // whether to open SetMoneyActivity.
                getPrciceRule();
                break;
            case R.id.ridersManager: //骑手管理
                ActivityUtils.startActivity(new Intent(LeaderTeamActivity.this, RidersManagerActivity.class));
                break;
            case R.id.businessManager: //商户管理
                ActivityUtils.startActivity(new Intent(LeaderTeamActivity.this, BusiManagerActivity.class));
                break;
            case R.id.cityNoticeBtn: //城市通知
                ActivityUtils.startActivity(new Intent(LeaderTeamActivity.this, CityNoticeTeamActivity.class));
                break;
            case R.id.orderControl: //订单管控
                Intent intent = new Intent(LeaderTeamActivity.this, OrderControlActivity.class);
                // These are the values from the most recent load, passed as plain strings.
                intent.putExtra("teamId", teamIdS);
                intent.putExtra("odSwitchT", odSwitchT);
                ActivityUtils.startActivity(intent);
                break;
            case R.id.team_jiemeng://战队协议
                ActivityUtils.startActivity(new Intent(LeaderTeamActivity.this, WebActivity.class).putExtra
                        ("title", "战队协议").putExtra("url", ConstNumbers.URL.TEAM_AGREEMENT));
                return;
            case R.id.team_wallet://钱包
                ActivityUtils.startActivity(new Intent(LeaderTeamActivity.this, TeamWalletActivity.class).putExtra("teamId", teamIdS));
                return;
            case R.id.team_cb://贡献
                ActivityUtils.startActivity(new Intent(LeaderTeamActivity.this, ContributionActivity.class));
                return;
            case R.id.team_jieshao:
                ActivityUtils.startActivity(new Intent(LeaderTeamActivity.this, TeamIntroduceActivity.class));
                return;
            case R.id.team_leadRead:
                ActivityUtils.startActivity(new Intent(LeaderTeamActivity.this, WebActivity.class)
                        .putExtra("url", ConstNumbers.URL.LEADERREAD_AGREEMENT).putExtra("title", "站长必读"));
                return;
        }
    }


    /**
     * The token comes from the "loginInfo" preferences. The body built from it is signed with the
     * API key and the current date, and GetJson joins the token and signature into the payload.
     * The path string is also the key onResponse switches on, so it must match the case label
     * exactly.
     */
    private void getTeam() {
        final String token = SPUtils.getInstance("loginInfo").getString("token");
        final String teamJson = InputToJson.getToken(token);
        final String secret = ToJson.getApiSecret(ConstNumbers.URL.api_key, teamJson, ToJson.getDate());
        final String send = GetJson.getToken(token, secret);
        NewsPagerProtocol.loadData(LeaderTeamActivity.this, "/appRiItm/viewTm.do", send, token, this);
    }

    private void jiesanDialog() {
        // Both wordings use request code 1001, so onConfirm routes either choice to jieSanTeam.
        // The flag chosen there tells the server which direction is meant.
        String title = "提示", content = "确认要解散战队？", no = "取消", yes = "确定";
        if (isJieSan_ing) {
            content = "确认要取消解散战队？";
        }
        DialogUtil.dialog3(this, title, content, no, yes, 1001, this);
    }

    private void jieSanTeam() {
        // The popup is built on the first call and only re-shown afterwards.
        if (loadingPopupView == null) loadingPopupView = LoadingView.loading(LeaderTeamActivity.this);
        else loadingPopupView.show();
        final String token = SPUtils.getInstance("loginInfo").getString("token");
        // The flag is "1" when the team is already pending disbandment (cancel) and "0" when
        // requesting it. The same flag goes into both the signed body and the payload, so the two
        // must agree.
        String flag = "0";
        if (isJieSan_ing) {
            flag = "1";
        } else {
            flag = "0";
        }
        final String searchTeamJson = InputToJson.jieSanTeam(token, flag);
        final String secret = ToJson.getApiSecret(ConstNumbers.URL.api_key, searchTeamJson, ToJson.getDate());
        final String send = GetJson.jieSanTeam(token, flag, secret);
        NewsPagerProtocol.loadData(LeaderTeamActivity.this, "/appRiItm/rmTeam.do", send, token, this);
    }

    //派单价详情
    private void getPrciceRule() {
        final String token = SPUtils.getInstance("loginInfo").getString("token", "");
        // teamIdS is still empty if the team record has not loaded yet.
        final String teamJson = InputToJson.searchTeam(token, teamIdS);
        final String secret = ToJson.getApiSecret(ConstNumbers.URL.api_key, teamJson, ToJson.getDate());
        final String send = GetJson.searchTeam(token, teamIdS, secret);
        NewsPagerProtocol.loadData(LeaderTeamActivity.this, "/appRiItm/goPriceSetup.do", send, token, this);
    }



    /**
     * The flag is sent as given. onConfirm passes "N" for request code 2001 and "Y" for 2002.
     */
    private void setOrderControl(String flag) {
        final String token = SPUtils.getInstance("loginInfo").getString("token");
        final String selectTeamJson = InputToJson.setOrderControl(token, teamIdS, flag);
        final String secret = ToJson.getApiSecret(ConstNumbers.URL.api_key, selectTeamJson, ToJson.getDate());
        final String send = GetJson.setOrderControl(token, teamIdS, flag, secret);
        NewsPagerProtocol.loadData(LeaderTeamActivity.this, "/appRiItm/ordSwitch.do", send, token, this);
    }

    @Override
    public void onError(Call call, Exception e, int id, String url) {
        // Only the loading popup is cleared. Displayed fields and state flags keep their previous
        // values.
        if (loadingPopupView != null) loadingPopupView.dismiss();
    }

    @Override
    public void onResponse(String response, int id, String url) {
        // The popup is dismissed before any parsing, whichever request this response belongs to.
        if (loadingPopupView != null) loadingPopupView.dismiss();
        JSONObject json;
        String code, message;
        switch (url) {
            case "/appRiItm/viewTm.do":
                try {
                    json = new JSONObject(response);
                    code = json.optString("resultCode");
                    // Only resultCode "01" counts as success. The team record is read from
                    // data.tmInfo, and any other code shows the server's message instead.
                    if (code.equals("01")) {
                        JSONObject data = json.optJSONObject("data");
                        JSONObject tmInfo = data.optJSONObject("tmInfo");
                        setdata(tmInfo);
                    } else {
                        ToastUtils.showShort(json.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "/appRiItm/rmTeam.do":
                try {
                    json = new JSONObject(response);
                    code = json.optString("resultCode");
                    if (code.equals("01")) {
                        // isJieSan_ing still holds the state from before the request, so true here
                        // means a cancellation just succeeded.
                        if (isJieSan_ing) {
                            ToastUtils.showShort("战队取消解散成功");
                            teamJieSan.setVisibility(View.GONE);
                        } else {
                            teamJieSan.setVisibility(View.VISIBLE);
                            ToastUtils.showShort("战队解散成功");
                        }
                        // After either successful direction the screen closes. A later visit
                        // reloads the state through onResume.
                        this.finish();
                    } else {
                        message = json.optString("message");
                        ToastUtils.showShort(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "/appRiItm/goPriceSetup.do": //派单价详情
                SetMoneyData data = GsonUtils.fromJson(response, SetMoneyData.class);
                // Only resultCode "35" is treated as a refusal and shown as a toast. Any other
                // code opens the setup screen with the parsed object as an Intent extra.
                if (data.getResultCode().equals("35")) {
                    ToastUtils.showShort(data.getMessage());

                } else {
                    Intent intt = new Intent(LeaderTeamActivity.this, SetMoneyActivity.class);
                    intt.putExtra("teamIdS", teamIdS);
                    intt.putExtra("data", data);
                    ActivityUtils.startActivity(intt);
                }
                break;
        }

    }

    /**
     * Each field is updated only when its key is present and non-empty. optString returns "" for a
     * missing key, so absent keys leave the text from the layout or an earlier load untouched.
     */
    private void setdata(JSONObject o) {
        boolean isLong = false;//团队名称是否较长

        if (!StringUtils.isEmpty(o.optString("tm_id"))) {
            teamId.setText("ID:" + o.optString("tm_id"));
            teamIdS = o.optString("tm_id");
        }
        if (!StringUtils.isEmpty(o.optString("tm_name"))) {
            teamName.setText("" + o.optString("tm_name"));
            // The name length only matters in the pending-disband branch below. For example, a
            // 6-character name with rmTeam "0" shrinks the name, the status label and the id to
            // 14.
            if (o.optString("tm_name").length() > 5) {
                isLong = true;
            }
        }
        if (!StringUtils.isEmpty(o.optString("phone")))
            team_creatUserPhone.setText("手机号:" + o.optString("phone"));
        if (!StringUtils.isEmpty(o.optString("crUser")))
            team_creatUser.setText("创建者:" + o.optString("crUser"));
        if (!StringUtils.isEmpty(o.optString("dayCnt")))
            team_creatdays.setText("创建:" + o.optString("dayCnt") + "天");
        if (!StringUtils.isEmpty(o.optString("bussNum")))
            team_busNum.setText("商家:" + o.optString("bussNum") + "人");
        if (!StringUtils.isEmpty(o.optString("riderNum")))
            team_ridersNum.setText("骑手:" + o.optString("riderNum") + "人");
        if (!StringUtils.isEmpty(o.optString("rank")))
            team_sort.setText("" + o.optString("rank"));
        if (!StringUtils.isEmpty(o.optString("dayProfit")))
            team_lossOrderNum.setText("" + o.optString("dayProfit"));
        if (!StringUtils.isEmpty(o.optString("canOrderNum")))
            team_cancelOrderNum.setText("" + o.optString("canOrderNum"));

        //      解散
        if (!StringUtils.isEmpty(o.optString("rmTeam")) && o.optString("rmTeam").equals("0")) {
            isJieSan_ing = true;
            right_title.setText("取消解散");
            teamJieSan.setVisibility(View.VISIBLE);
            if (isLong) {
                teamName.setTextSize(14);
                teamJieSan.setTextSize(14);
                teamId.setTextSize(14);
            }
        } else {
            isJieSan_ing = false;
            right_title.setText("解散战队");
            teamJieSan.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(o.optString("okOrderNum")))
            team_comOrderNum.setText("" + o.optString("okOrderNum"));

        // Like teamIdS, this keeps its previous value when the key is missing. It is forwarded
        // unchanged to OrderControlActivity.
        if (!StringUtils.isEmpty(o.optString("odSwitch"))) {
            odSwitchT = o.optString("odSwitch");
        }
        // 待审核数量角标
        if (!StringUtils.isEmpty(o.optString("shNum")) && !o.optString("shNum").equals("0")) {
            home_mesNoRed.setVisibility(View.VISIBLE);
            if (Integer.parseInt(o.optString("shNum")) > 99)
                home_mesNoRed.setText("99+");
            else home_mesNoRed.setText("" + o.optString("shNum"));
        } else {
            home_mesNoRed.setVisibility(View.GONE);
        }

    }

    @Override
    public void onConfirm(int requestCode) {
        // Request codes link dialogs to actions. 1001 comes from jiesanDialog, and 2001 and 2002
        // send the order-switch flags "N" and "Y".
        switch (requestCode) {
            case 1001://解散
                jieSanTeam();
                break;
            case 2001:
                setOrderControl("N");
                break;
            case 2002:
                setOrderControl("Y");
                break;
        }
    }


    /**
     * Dismissing any dialog sends no request and leaves all state unchanged.
     */
    @Override
    public void onCancel(int requestCode) {

    }

    /**
     * Delivered on the main thread, so the view updates made by setdata after the reload run
     * there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessageEvent(EventData eventData) {
        // Only event code 301 triggers a reload. All other events are ignored.
        if (eventData.getCode() == 301) {
            getTeam();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This matches the register call in initView, so the destroyed activity stops receiving
        // events and is not kept referenced by the bus.
        EventBus.getDefault().unregister(this);
    }
}
