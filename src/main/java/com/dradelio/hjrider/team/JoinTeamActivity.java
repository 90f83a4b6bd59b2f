/*
 * Lets a rider look up a team by id and, once a team is found, apply to join it. Both actions go
 * through request, which shows a loading popup, builds a signed body from the stored login token
 * and posts it; replies come back to onResponse or onError keyed by path. A search records its id
 * in searchId before sending, and only a successful reply with team info copies it into teamId,
 * which both gates and feeds the apply. A failed or empty search clears teamId and hides the info
 * panel.
 */
package com.dradelio.hjrider.team;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.core.BasePopupView;
import com.dradelio.hjrider.R;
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
 * 加入战队：按战队ID搜索，查看战队信息后申请加入
 */
public class JoinTeamActivity extends BaseActivity implements View.OnClickListener, NewsPagerProtocol.Callback {

    private EditText joinTeam_idEdit;
    private LinearLayout joinTeam_infoLay;
    private TextView joinTeam_name, joinTeam_leader, joinTeam_riderNum;
    /**
     * Created on the first request and reused afterwards; every reply, success or error, dismisses
     * it.
     */
    private BasePopupView loadingPopupView;
    /**
     * Id of the team last found; the apply request sends this one, not what the box holds now.
     */
    private String teamId = "";
    /**
     * Id sent with the pending search.
     */
    private String searchId = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_join_team;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftImageRes(R.mipmap.back);
        setLeftTextOrImageListener(this);
        setMiddleTitleText("加入战队");
    }

    @Override
    protected void initView() {
        super.initView();
        initActionBar();
        joinTeam_idEdit = findViewById(R.id.joinTeam_idEdit);
        joinTeam_infoLay = findViewById(R.id.joinTeam_infoLay);
        joinTeam_name = findViewById(R.id.joinTeam_name);
        joinTeam_leader = findViewById(R.id.joinTeam_leader);
        joinTeam_riderNum = findViewById(R.id.joinTeam_riderNum);
        findViewById(R.id.joinTeam_searchBtn).setOnClickListener(this);
        findViewById(R.id.joinTeam_applyBtn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before any action, the back icon included.
        if (OnclicUtils.isFastClick()) return;
        switch (v.getId()) {
            // The back icon's id comes from the base action bar; initActionBar registers this
            // activity as its listener.
            case R.id.rl_left_imageview:
                finish();
                break;
            case R.id.joinTeam_searchBtn:
                // Trimmed, so an id made only of spaces counts as empty and is never sent.
                String tmId = joinTeam_idEdit.getText().toString().trim();
                if (StringUtils.isEmpty(tmId)) {
                    ToastUtils.showShort("请输入战队ID");
                    return;
                }
                // Stored before the request so the reply is credited to this id even if the box is
                // edited while waiting.
                searchId = tmId;
                request("/appRiItm/srchTm.do", tmId);
                break;
            case R.id.joinTeam_applyBtn:
                // Empty until a search succeeds and cleared by any unsuccessful search reply, so
                // apply can only target a team whose details were shown.
                if (StringUtils.isEmpty(teamId)) {
                    ToastUtils.showShort("请先搜索战队");
                    return;
                }
                request("/appRiItm/inTmApply.do", teamId);
                break;
        }
    }

    /**
     * Search and apply send the same searchTeam body; only the path differs.
     */
    private void request(String path, String tmId) {
        // Built once by LoadingView and shown again on later calls, so popups do not stack.
        if (loadingPopupView == null) {
            loadingPopupView = LoadingView.loading(this);
        } else {
            loadingPopupView.show();
        }
        // The same token goes into the signed JSON, the request string and the loadData call.
        String token = SPUtils.getInstance("loginInfo").getString("token");
        String json = InputToJson.searchTeam(token, tmId);
        // apiSecret is derived from the body built from this token and id, the api key and
        // ToJson.getDate, then sent along through GetJson.searchTeam.
        String apiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key, json, ToJson.getDate());
        String str = GetJson.searchTeam(token, tmId, apiSecret);
        // The path doubles as the key that onResponse and onError switch on to tell the two calls
        // apart.
        NewsPagerProtocol.loadData(this, path, str, token, this);
    }

    @Override
    public void onError(Call call, Exception e, int id, String url) {
        // Dismissed on every error so a failed call does not leave the spinner up.
        if (loadingPopupView != null) {
            loadingPopupView.dismiss();
        }
        // Only a failed apply shows a toast; a failed search leaves teamId and the panel as they
        // were.
        if ("/appRiItm/inTmApply.do".equals(url)) {
            ToastUtils.showShort("申请加入战队失败,请稍后重试");
        }
    }

    @Override
    public void onResponse(String response, int id, String url) {
        if (loadingPopupView != null) {
            loadingPopupView.dismiss();
        }
        switch (url) {
            case "/appRiItm/srchTm.do":
                try {
                    JSONObject object = new JSONObject(response);
                    // resultCode "01" marks success; any other code shows the server's message.
                    if (object.optString("resultCode").equals("01")) {
                        JSONObject data = object.optJSONObject("data");
                        // A missing data or tmInfo object is handled the same as no team found.
                        JSONObject tmInfo = data == null ? null : data.optJSONObject("tmInfo");
                        if (tmInfo == null) {
                            teamId = "";
                            joinTeam_infoLay.setVisibility(View.GONE);
                            ToastUtils.showShort("未找到该战队");
                            return;
                        }
                        // teamId is set only here, after the server has confirmed a team for the
                        // searched id.
                        teamId = searchId;
                        joinTeam_name.setText("战队名称:" + tmInfo.optString("tm_name"));
                        joinTeam_leader.setText("创建者:" + tmInfo.optString("crUser"));
                        // optString returns an empty string for absent keys, so a missing value
                        // shows as the label alone.
                        joinTeam_riderNum.setText("骑手:" + tmInfo.optString("riderNum") + "人");
                        joinTeam_infoLay.setVisibility(View.VISIBLE);
                    } else {
                        // A non-success search also drops the previous team, so apply cannot
                        // target it.
                        teamId = "";
                        joinTeam_infoLay.setVisibility(View.GONE);
                        ToastUtils.showShort(object.optString("message"));
                    }
                } catch (JSONException e) {
                    // An unparseable reply is only printed; teamId and the panel keep their
                    // previous state.
                    e.printStackTrace();
                }
                break;
            case "/appRiItm/inTmApply.do":
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.optString("resultCode").equals("01")) {
                        // TeamCrateActivity reloads the team state in onResume.
                        ToastUtils.showShort("申请已提交");
                        // Closing returns to the previous screen once the server accepts the
                        // application.
                        finish();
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
