/*
 * Shows the team the rider has applied to join and lets them call its creator or withdraw the
 * application. onCreate subscribes to EventBus and requests "/appRiItm/viewTm.do". onResponse
 * takes the first entry of the returned "tmInfoList", and setData fills two summary lines from it
 * while keeping the phone number and team ID. Withdrawal needs that team ID and posts it to
 * "/appRiItm/outTmApply.do", closing the screen on success. A "joinTeamNo" or "joinTeamPass" event
 * also closes the screen, and the subscription ends in onDestroy.
 */
package com.dradelio.hjrider.team;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.core.BasePopupView;
import com.dradelio.hjrider.R;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已申请战队详情
 */
public class TeamApplyingActivity extends AppCompatActivity implements View.OnClickListener, NewsPagerProtocol.Callback, DialogUtil.DialogCallback {

    private TextView teamApply_teamname;
    private TextView teamApply_teamId;
    private TextView joinT_leaderName;
    private TextView teamApply_leaderPhone;
    private RoundButton teamApply_phone;
    private RoundButton teamApply_cancel;
    private BasePopupView loadingPopupView;
    /**
     * Both are filled only by setData, so they stay empty until a team response provides them.
     */
    private String phone = "";
    private String teamId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        setContentView(R.layout.activity_team_applying);
        initView();
    }

    private void initView() {
        // Registration happens here and is undone in onDestroy, so events are only received while
        // the activity exists.
        EventBus.getDefault().register(this);
        teamApply_teamname = findViewById(R.id.teamApply_teamname);
        teamApply_teamId = findViewById(R.id.teamApply_teamId);
        joinT_leaderName = findViewById(R.id.joinT_leaderName);
        teamApply_leaderPhone = findViewById(R.id.teamApply_leaderPhone);
        teamApply_phone = findViewById(R.id.teamApply_phone);
        teamApply_cancel = findViewById(R.id.teamApply_cancel);
        teamApply_phone.setOnClickListener(this);
        teamApply_cancel.setOnClickListener(this);
        findViewById(R.id.rl_left_imageview).setOnClickListener(this);
        getTeam();
    }

    @Override
    public void onClick(View v) {
        if (OnclicUtils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.teamApply_phone:
                // Code 1001 links this dialog to the dial branch in onConfirm. If no phone number
                // arrived yet, the dialog shows an empty number.
                DialogUtil.dialog1(this, "打电话", phone, "取消", "打电话", 1001, this);
                break;
            case R.id.rl_left_imageview:
                finish();
                break;
            case R.id.teamApply_cancel:
                cancelApply();
                break;
        }
    }

    /**
     * Signs the stored login token with the API key and current date in the same way as
     * cancelApply, but without the team ID.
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

    private void cancelApply() {
        // teamId is known only after setData has run, so withdrawing before a successful fetch
        // stops here with a toast.
        if (StringUtils.isEmpty(teamId)) {
            ToastUtils.showLong("申请失败,请返回重试");
            return;
        }
        if (loadingPopupView == null) {
            loadingPopupView = LoadingView.loading(this);
        } else {
            loadingPopupView.show();
        }
        SPUtils spUtils = SPUtils.getInstance("loginInfo");
        String token = spUtils.getString("token");
        // The team ID goes into both the string that gets signed and the string that is sent, so
        // the signature covers it.
        String s = InputToJson.cancelApplyTeam(token, teamId);
        String date = ToJson.getDate();
        String apiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key, s, date);
        String str = GetJson.cancelApplyTeam(token,teamId, apiSecret);
        NewsPagerProtocol.loadData(this, "/appRiItm/outTmApply.do", str, token, this);
    }

    @Override
    public void onError(Call call, Exception e, int id, String url) {
        if (loadingPopupView != null) {
            loadingPopupView.dismiss();
        }
        // Only a failed withdrawal is reported; a failed fetch leaves the screen empty without a
        // message.
        if ("/appRiItm/outTmApply.do".equals(url)) {
            ToastUtils.showShort("取消申请失败,请稍后重试");
        }
    }

    @Override
    public void onResponse(String response, int id, String url) {

        if (loadingPopupView != null) {
            loadingPopupView.dismiss();
        }
        JSONObject jsonObject;
        switch (url) {
            case "/appRiItm/viewTm.do":
                try {
                    jsonObject = new JSONObject(response);
                    if (jsonObject.optString("resultCode").equals("01")) {
                        jsonObject = jsonObject.optJSONObject("data");
                        // A missing "tmInfoList" or an empty list throws JSONException, which is
                        // caught below. setData then never runs, teamId stays empty and
                        // cancelApply refuses to send.
                        JSONArray tmInfoList = jsonObject.getJSONArray("tmInfoList");
                        jsonObject = tmInfoList.getJSONObject(0);
                        setData(jsonObject);
                    } else {
                        ToastUtils.showShort(jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case "/appRiItm/outTmApply.do":
                try {
                    jsonObject = new JSONObject(response);
                    if (jsonObject.optString("resultCode").equals("01")) {
                        // finish() only marks the activity to close, so the toast after it is
                        // still shown.
                        finish();
                        ToastUtils.showLong("取消申请成功");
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
     * Joins fields into one line per view, skipping empty ones. For example, tm_name "X" and tm_id
     * "7" give "X  ID:7", while an empty tm_name gives "  ID:7" with the leading spaces kept.
     */
    private void setData(JSONObject jsonObject) {
        String leaderName = "";
        if (!StringUtils.isEmpty(jsonObject.optString("rider_name"))) {
            leaderName = leaderName + "创建者:" + jsonObject.optString("rider_name");
        }
        if (!StringUtils.isEmpty(jsonObject.optString("phone_number"))) {
            leaderName = leaderName + "   手机号:" + jsonObject.optString("phone_number");
            phone = jsonObject.optString("phone_number");
        }
        joinT_leaderName.setText(leaderName);
        String teamInfo = "";
        if (!StringUtils.isEmpty(jsonObject.optString("tm_name"))) {
            teamInfo = teamInfo + jsonObject.optString("tm_name");
        }
        if (!StringUtils.isEmpty(jsonObject.optString("tm_id"))) {
            teamInfo = teamInfo + "  ID:" + jsonObject.optString("tm_id");
            teamId = jsonObject.optString("tm_id");
        }
        teamApply_teamname.setText(teamInfo);
    }

    @Override
    public void onConfirm(int requestCode) {
        switch (requestCode) {
            case 1001:
                // ACTION_DIAL only opens the dialer with the number filled in; the rider still has
                // to place the call there.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ActivityUtils.startActivity(intent);
                break;
        }
    }

    @Override
    public void onCancel(int requestCode) {

    }

    /**
     * Called on the main thread for String events. Both join outcomes close this screen, and any
     * other message is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessageEvent(String msg) {
        switch (msg) {
            case "joinTeamNo":
            case "joinTeamPass":
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
