/*
 * Shows the signed-in rider's current team and lets them call the team creator, open
 * ContributionActivity or leave the team. onCreate binds the views and immediately requests
 * "/appRiItm/viewTm.do". The response arrives in onResponse, which uses the request path to pick
 * its handler, and setData copies the team fields into the views and keeps the creator's phone
 * number. Calling and leaving both go through a DialogUtil confirmation whose request code is
 * routed back to onConfirm. Only after that does dialing or the "/appRiItm/exitTm.do" request
 * happen, and a successful exit closes the screen.
 */
package com.dradelio.hjrider.team;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.core.BasePopupView;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.team.contribution.ContributionActivity;
import com.dradelio.hjrider.untils.StatusBarUtil;
import com.dradelio.hjrider.untils.ToJson;
import com.dradelio.hjrider.untils.net.ConstNumbers;
import com.dradelio.hjrider.untils.net.GetJson;
import com.dradelio.hjrider.untils.net.InputToJson;
import com.dradelio.hjrider.untils.net.NewsPagerProtocol;
import com.dradelio.hjrider.untils.view.DialogUtil;
import com.dradelio.hjrider.untils.view.LoadingView;
import com.dradelio.hjrider.untils.view.OnclicUtils;

import ezy.ui.view.RoundButton;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class TeamActivity extends Activity implements View.OnClickListener, NewsPagerProtocol.Callback, DialogUtil.DialogCallback {

    /**
     * Set only by setData from the "phone" field. It stays empty until a team response supplies
     * one, and onClick refuses to open the call dialog while it is empty.
     */
    private String phone = "";
    /**
     * Created lazily by the first exit request and reused by later ones. Both network callbacks
     * dismiss it whenever it exists, so it also gets dismissed after a team fetch.
     */
    private BasePopupView loadingPopupView;
    private TextView title_rightText;
    private TextView teamName;
    private TextView teamId;
    private TextView teamLeaderName;
    private TextView teamLeaderPhone;
    private TextView teamNotice;
    private TextView teamNotice1;
    private RoundButton team_sugest;
    private RoundButton team_callLeader;
    private TextView team_creatdays;
    private RelativeLayout empty_Lay;
    private TextView empty_tip;
    private TextView team_rank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        setContentView(R.layout.activity_team);
        initView();
    }

    /**
     * All views are bound and listeners attached before getTeam runs, so setData never meets an
     * unbound view when the response comes back.
     */
    private void initView() {
        empty_Lay = findViewById(R.id.empty_Lay);
        empty_tip = findViewById(R.id.empty_tip);
        team_sugest = findViewById(R.id.team_sugest);
        team_callLeader = findViewById(R.id.team_callLeader);
        title_rightText = findViewById(R.id.title_rightText);
        teamName = findViewById(R.id.teamName);
        teamId = findViewById(R.id.teamId);
        teamLeaderName = findViewById(R.id.teamLeaderName);
        teamLeaderPhone = findViewById(R.id.teamLeaderPhone);
        team_creatdays = findViewById(R.id.team_creatdays);
        teamNotice = findViewById(R.id.teamNotice);
        teamNotice1 = findViewById(R.id.teamNotice1);
        team_rank = findViewById(R.id.team_rank);
        // The tip text is fixed here; setData later decides whether its container is shown at all.
        empty_tip.setText("暂无公告");
        team_sugest.setOnClickListener(this);
        team_callLeader.setOnClickListener(this);
        title_rightText.setOnClickListener(this);
        findViewById(R.id.rl_left_imageview).setOnClickListener(this);
        getTeam();

    }

    @Override
    public void onClick(View v) {
        // Clicks that OnclicUtils reports as too fast are dropped, so a double tap cannot stack
        // two dialogs or start ContributionActivity twice.
        if (OnclicUtils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.team_sugest:
                ActivityUtils.startActivity(new Intent(this, ContributionActivity.class));
                break;
            case R.id.team_callLeader:
                // An empty number means no team response has supplied one yet, so the rider is
                // told to retry instead of getting a dialog with no number.
                if (StringUtils.isEmpty(phone)) {
                    ToastUtils.showShort("数据异常,请重新搜索尝试");
                    return;
                }
                callPhone();
                break;
            case R.id.title_rightText:
                exitTeamDialog();
                break;
            case R.id.rl_left_imageview:
                finish();
                break;
        }
    }

    /**
     * Request code 1001 is what onConfirm matches to dial this number once the rider presses the
     * confirm button.
     */
    private void callPhone() {
        DialogUtil.dialog1(this, "拨打电话", phone, "取消", "拨打", 1001, this);
    }

    /**
     * Leaving is not sent straight away; exitTeam runs only when onConfirm receives code 1002 from
     * this dialog.
     */
    private void exitTeamDialog() {
        DialogUtil.dialog3(this, "退出战队", "您确定要退出战队？", "取消", "确定", 1002, this);
    }

    /**
     * Shows the loading popup before sending the exit request; onResponse or onError dismisses it
     * again.
     */
    private void exitTeam() {
        if (loadingPopupView == null) {
            loadingPopupView = LoadingView.loading(this);
        } else {
            loadingPopupView.show();
        }
        // The stored login token is turned into a string by InputToJson.getToken and signed with
        // the API key and the current date. The signature and token then form the string that
        // loadData sends.
        SPUtils spUtils = SPUtils.getInstance("loginInfo");
        String token = spUtils.getString("token");
        String s = InputToJson.getToken(token);
        String date = ToJson.getDate();
        String apiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key, s, date);
        String str = GetJson.getToken(token, apiSecret);
        NewsPagerProtocol.loadData(this, "/appRiItm/exitTm.do", str, token, this);
    }

    /**
     * Builds its request the same way as exitTeam but for the view path, and shows no loading
     * popup.
     */
    private void getTeam() {
        SPUtils spUtils = SPUtils.getInstance("loginInfo");
        String token = spUtils.getString("token");
        String s = InputToJson.getToken(token);
        String date = ToJson.getDate();
        String apiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key, s, date);
        String str = GetJson.getToken(token, apiSecret);
        NewsPagerProtocol.loadData(this, "/appRiItm/viewTm.do", str, token, this);
    }

    @Override
    public void onError(Call call, Exception e, int id, String url) {
        if (loadingPopupView != null) {
            loadingPopupView.dismiss();
        }
        // Only a failed exit is reported to the rider; a failed team fetch leaves the layout's
        // default texts in place.
        if ("/appRiItm/exitTm.do".equals(url)) {
            ToastUtils.showShort("退出战队失败,请稍后重试");
        }
    }

    @Override
    public void onResponse(String response, int id, String url) {
        if (loadingPopupView != null) {
            loadingPopupView.dismiss();
        }
        JSONObject jsonObject;
        // Dispatch depends on these path strings matching exactly the ones passed to loadData.
        switch (url) {
            case "/appRiItm/viewTm.do":
                try {
                    jsonObject = new JSONObject(response);
                    // Only resultCode "01" leads to the data being used; any other code shows the
                    // server's message text as a toast.
                    if (jsonObject.optString("resultCode").equals("01")) {
                        jsonObject = jsonObject.optJSONObject("data");
                        // A missing "data" or "tmInfo" object skips setData silently, leaving the
                        // screen unfilled.
                        if (jsonObject != null) {
                            jsonObject = jsonObject.optJSONObject("tmInfo");
                        }
                        if (jsonObject != null) {
                            setData(jsonObject);
                        }
                    } else {
                        ToastUtils.showShort(jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case "/appRiItm/exitTm.do":
                try {
                    jsonObject = new JSONObject(response);
                    if (jsonObject.optString("resultCode").equals("01")) {
                        ToastUtils.showShort("已退出战队");
                        finish();
                    } else {
                        ToastUtils.showShort(jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    /**
     * Each view is written only when its field is non-empty, so a missing field keeps whatever
     * text the layout already had.
     */
    private void setData(JSONObject jsonObject) {
        String notice = "";
        if (!StringUtils.isEmpty(jsonObject.optString("crUser"))) {
            teamLeaderName.setText("创建者:" + jsonObject.optString("crUser"));
        }
        if (!StringUtils.isEmpty(jsonObject.optString("rank"))) {
            team_rank.setText("战队排名:" + jsonObject.optString("rank"));
        }
        if (!StringUtils.isEmpty(jsonObject.optString("phone"))) {
            teamLeaderPhone.setText("手机号:" + jsonObject.optString("phone"));
            phone = jsonObject.optString("phone");
        }
        // An "rmTeam" value of "0" shows the disbanding notice and an informational dialog with
        // code 2001. onConfirm has no case for 2001, so confirming only closes that dialog.
        if (!StringUtils.isEmpty(jsonObject.optString("rmTeam"))) {
            if (jsonObject.optString("rmTeam").equals("0")) {
                notice = notice + "" + "* 战队正在解散中，如有问题请联系队长！！!" + "\n";
                teamNotice1.setText("战队正在解散中，有问题即时联系队长！");
                DialogUtil.dialog3(this,"提示","战队正在解散中，有问题即时联系队长！","","确定",2001,this);
            }
        }

        // The announcement is appended to notice only to decide visibility below. For example, no
        // "0" rmTeam and an empty announcement leave notice as "", so the empty layout is shown;
        // either part alone hides it.
        if (!StringUtils.isEmpty(jsonObject.optString("announcement"))) {
            teamNotice.setText(jsonObject.optString("announcement"));
            notice = notice + "* " + jsonObject.optString("announcement");
        }
        if (!StringUtils.isEmpty(notice)) {
            empty_Lay.setVisibility(View.GONE);
        } else {
            empty_Lay.setVisibility(View.VISIBLE);
        }
        if (!StringUtils.isEmpty(jsonObject.optString("tm_id"))) {
            teamId.setText("ID:" + jsonObject.optString("tm_id"));
        }
        if (!StringUtils.isEmpty(jsonObject.optString("tm_name"))) {
            teamName.setText(jsonObject.optString("tm_name"));
        }
        if (!StringUtils.isEmpty(jsonObject.optString("dayCnt"))) {
            team_creatdays.setText("创建:" + jsonObject.optString("dayCnt") + "天");
        }
    }

    @Override
    public void onConfirm(int requestCode) {
        switch (requestCode) {
            case 1001:
                PhoneUtils.dial(phone);
                break;
            case 1002:
                exitTeam();
                break;
        }
    }

    @Override
    public void onCancel(int requestCode) {

    }
}
