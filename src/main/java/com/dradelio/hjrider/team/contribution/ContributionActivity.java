/*
 * Shows three team contribution counters and a team notice, with buttons that open the VIP-giving,
 * invite-exchange and team-exchange screens. The figures come from /appRiScore/gxian.do, requested
 * in onResume, so they reload every time the screen returns to the foreground, including after
 * coming back from one of those screens. The reply arrives in onResponse, which fills the four
 * views.
 */
package com.dradelio.hjrider.team.contribution;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.team.contribution.invite.InviteChangeActivity;
import com.dradelio.hjrider.team.contribution.team_change.TeamChageActivity;
import com.dradelio.hjrider.untils.StatusBarUtil;
import com.dradelio.hjrider.untils.ToJson;
import com.dradelio.hjrider.untils.net.ConstNumbers;
import com.dradelio.hjrider.untils.net.GetJson;
import com.dradelio.hjrider.untils.net.InputToJson;
import com.dradelio.hjrider.untils.net.NewsPagerProtocol;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ContributionActivity extends Activity implements View.OnClickListener, NewsPagerProtocol.Callback {

    private TextView invit_num, vip_num, cb_num, notice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        setContentView(R.layout.activity_contribution);
        initView();
    }

    /**
     * Only binds views and click listeners. No data is loaded here because onResume does that
     * after onCreate.
     */
    protected void initView() {
        invit_num = findViewById(R.id.invit_num);
        vip_num = findViewById(R.id.vip_num);
        cb_num = findViewById(R.id.cb_num);
        notice = findViewById(R.id.notice);
        ((TextView) findViewById(R.id.title)).setText("战队贡献");
        findViewById(R.id.rl_left_imageview).setOnClickListener(this);
        findViewById(R.id.giveBtn).setOnClickListener(this);
        findViewById(R.id.changeBtn2).setOnClickListener(this);
        findViewById(R.id.changeBtn).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first show and on every return, so counters changed on a sub-screen are
        // refreshed.
        getData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_left_imageview:
                finish();
                break;
            case R.id.giveBtn:
                ActivityUtils.startActivity(new Intent(this, VIPGiveActivity.class));
                break;
            case R.id.changeBtn2:
                ActivityUtils.startActivity(new Intent(this, InviteChangeActivity.class));
                break;
            case R.id.changeBtn:
                ActivityUtils.startActivity(new Intent(this, TeamChageActivity.class));
                break;
        }
    }

    /**
     * 获取到所有的统计数据
     */
    private void getData() {
        // The token is read fresh from "loginInfo" on each call rather than kept in a field.
        String token1 = SPUtils.getInstance("loginInfo").getString("token");
        // token is the JSON payload built from the raw token1. The secret is computed over this
        // payload, while token1 itself goes to GetJson and loadData.
        String token = InputToJson.getToken(token1);
        String apiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key, token, ToJson.getDate());
        String data = GetJson.getToken(token1, apiSecret);
        NewsPagerProtocol.loadData(this, "/appRiScore/gxian.do", data, token1, this);
    }


    @Override
    public void onError(Call call, Exception e, int id, String requestUrl) {

    }

    @Override
    public void onResponse(String response, int id, String requestUrl) {
        // Hash-then-equals routing maps /appRiScore/gxian.do to id 0. Every other path gets -1,
        // which matches no case below, so nothing happens.
        int i = requestUrl.hashCode();
        id = -1;
        switch (i) {
            case -547841030:
                if (requestUrl.equals("/appRiScore/gxian.do")) {
                    id = 0;
                }
                break;
            default:
                id = -1;
                break;
        }
        switch (id) {
            case 0:
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.optString("resultCode").equals("01")) {
                        JSONObject data = object.optJSONObject("data");
                        String ksVipCnt = data.optString("ksVipCnt");
                        String tmScore = data.optString("tmScore");
                        String yqScore = data.optString("yqScore");
                        String tmNotice = data.optString("tmNotice");
                        // A missing counter displays "-" rather than staying blank; for example,
                        // an empty yqScore shows "-".
                        invit_num.setText(StringUtils.isEmpty(yqScore) ? "-" : yqScore);
                        vip_num.setText(StringUtils.isEmpty(ksVipCnt) ? "-" : ksVipCnt);
                        cb_num.setText(StringUtils.isEmpty(tmScore) ? "-" : tmScore);
                        notice.setText(StringUtils.isEmpty(tmNotice) ? "" : tmNotice);
                        // The notice view is hidden entirely when the notice is empty and shown
                        // otherwise.
                        notice.setVisibility(StringUtils.isEmpty(tmNotice) ? View.GONE : View.VISIBLE);
                        break;
                    } else {
                        // A non-"01" code leaves the previous values on screen and shows the
                        // server's message.
                        ToastUtils.showShort(object.optString("message"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }
        }
    }

}
