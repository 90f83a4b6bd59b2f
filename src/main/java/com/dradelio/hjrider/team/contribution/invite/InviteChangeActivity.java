/*
 * Screen for spending invite points, with a header showing point and VIP-day counts and a notice,
 * and two lists of items to exchange. onResume sends two requests, one for the counts and notice
 * and one for both item lists. onResponse tells the replies apart by url, so they may arrive in
 * either order. Both adapters get this activity as GiveResultImp, so a successful exchange in
 * either list reruns the same two requests to refresh the figures and the lists.
 */
package com.dradelio.hjrider.team.contribution.invite;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.team.contribution.GiveResultImp;
import com.dradelio.hjrider.untils.StatusBarUtil;
import com.dradelio.hjrider.untils.ToJson;
import com.dradelio.hjrider.untils.net.ConstNumbers;
import com.dradelio.hjrider.untils.net.GetJson;
import com.dradelio.hjrider.untils.net.InputToJson;
import com.dradelio.hjrider.untils.net.NewsPagerProtocol;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请积分兑换
 */
public class InviteChangeActivity extends Activity implements View.OnClickListener, NewsPagerProtocol.Callback, GiveResultImp {
    private RecyclerView recyclerView1, recyclerView2;
    private InvitRiderListAdapter riderAdapter;
    private InvitTeamListAdapter teamAdapter;
    private TextView invit_num, vip_num, cb_num, notice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar is set before the layout is inflated.
        StatusBarUtil.setImmersiveStatusBar(this, true);
        setContentView(R.layout.activity_invite_change);
        initView();
    }

    /**
     * The views and adapters must be assigned here, before onResume, because the replies write
     * straight into them.
     */
    protected void initView() {
        ((TextView) findViewById(R.id.title)).setText("邀请积分兑换");
        findViewById(R.id.rl_left_imageview).setOnClickListener(this);
        recyclerView2 = findViewById(R.id.recyclerView2);
        recyclerView1 = findViewById(R.id.recyclerView1);
        invit_num = findViewById(R.id.invit_num);
        vip_num = findViewById(R.id.vip_num);
        cb_num = findViewById(R.id.cb_num);
        notice = findViewById(R.id.notice);
        recyclerView1.setLayoutManager(new LinearLayoutManager(this));
        recyclerView2.setLayoutManager(new LinearLayoutManager(this));
        // The activity serves each adapter as both the context and the result listener.
        riderAdapter = new InvitRiderListAdapter(this, this);
        teamAdapter = new InvitTeamListAdapter(this, this);
        recyclerView1.setAdapter(riderAdapter);
        recyclerView2.setAdapter(teamAdapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back icon is the only click handled; it closes the screen.
            case R.id.rl_left_imageview:
                finish();
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here refreshes the screen each time it comes back to the foreground, not only
        // when it first opens.
        getNumData();
        getData();
    }

    // 积分、VIP天数与公告
    private void getNumData() {
        String token = SPUtils.getInstance("loginInfo").getString("token");
        String data = InputToJson.getToken(token);
        String api_secret = ToJson.getApiSecret(ConstNumbers.URL.api_key, data, ToJson.getDate());
        String json = GetJson.getToken(token, api_secret);
        NewsPagerProtocol.loadData(this, "/appRiScore/gxian.do", json, token, InviteChangeActivity.this);
    }


    // 兑换商品列表
    private void getData() {
        String token = SPUtils.getInstance("loginInfo").getString("token");
        // Same token-only signed request as getNumData; only the path differs.
        String data = InputToJson.getToken(token);
        String api_secret = ToJson.getApiSecret(ConstNumbers.URL.api_key, data, ToJson.getDate());
        String json = GetJson.getToken(token, api_secret);
        NewsPagerProtocol.loadData(this, "/appRiScShop/yqScExch.do", json, token, InviteChangeActivity.this);
    }

    @Override
    public void onResponse(String json, int requestId, String url) {
        switch (url) {
            case "/appRiScShop/yqScExch.do":
                // resultCode and message are read but not checked here; the lists depend only on
                // data being present.
                InviteDataBean bean = GsonUtils.fromJson(json, InviteDataBean.class);
                // Without data, both lists keep the rows from the previous load.
                if (bean.getData() == null) {
                    break;
                }
                // Each returned list replaces the rows shown before, even when it is empty.
                if (bean.getData().getHtSpList() != null) {
                    // A list missing from the reply leaves that adapter as it was.
                    riderAdapter.setdata(bean.getData().getHtSpList());
                }
                if (bean.getData().getTmSpList() != null) {
                    teamAdapter.setdata(bean.getData().getTmSpList());
                }
                break;
            case "/appRiScore/gxian.do":
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.optString("resultCode").equals("01")) {
                        // optJSONObject gives null when data is absent or not an object.
                        JSONObject data = jsonObject.optJSONObject("data");
                        String ksVipCnt = data.optString("ksVipCnt");
                        String tmScore = data.optString("tmScore");
                        String yqScore = data.optString("yqScore");
                        String tmNotice = data.optString("tmNotice");
                        // optString yields "" for a missing key, shown as "-"; a yqScore of "120"
                        // appears as is.
                        invit_num.setText(StringUtils.isEmpty(yqScore) ? "-" : yqScore);
                        vip_num.setText(StringUtils.isEmpty(ksVipCnt) ? "-" : ksVipCnt);
                        cb_num.setText(StringUtils.isEmpty(tmScore) ? "-" : tmScore);
                        notice.setText(StringUtils.isEmpty(tmNotice) ? "" : tmNotice);
                        // With no notice text the row is hidden, so no empty gap stays on screen.
                        notice.setVisibility(StringUtils.isEmpty(tmNotice) ? View.GONE : View.VISIBLE);
                    } else {
                        ToastUtils.showShort(jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onError(Call call, Exception e, int requestId, String url) {

    }

    @Override
    public void giveResulCallBack(boolean bool) {
        getNumData();
        getData();
    }
}
