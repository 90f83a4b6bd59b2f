/*
 * Lets a team member turn the team's order taking on or off. The starting state comes from the
 * intent. Each toggle of the switch sends a signed request to ordSwitch.do through
 * NewsPagerProtocol, and the reply comes back to onResponse or onError on this activity. odSwitch
 * changes only when the reply's resultCode is "01". showState redraws the switch and label from
 * odSwitch after every reply or error, so a refused or failed change puts the switch back to the
 * last confirmed state. sendFlag carries the requested value from setOrderControl to onResponse.
 */
package com.dradelio.hjrider.team;

import android.os.Bundle;
import android.view.View;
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

import ch.ielse.view.SwitchView;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接单控制：战队是否接单（extras "teamId", "odSwitchT" = "Y"/"N"）
 */
public class OrderControlActivity extends BaseActivity implements View.OnClickListener, NewsPagerProtocol.Callback {

    private SwitchView orderControl_switch;
    private TextView orderControl_state;
    private BasePopupView loadingPopupView;
    private String teamId = "";
    /**
     * "Y" or "N": the state last confirmed by the server (or passed in).
     */
    private String odSwitch = "N";
    /**
     * The state sent with the pending ordSwitch request.
     */
    private String sendFlag = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_control;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        teamId = getIntent().getStringExtra("teamId");
        // getStringExtra gives null when the extra is absent, and this keeps teamId non-null so
        // the request builders always get a string.
        if (StringUtils.isEmpty(teamId)) teamId = "";
        // Only an exact "Y" counts as on, so a missing extra, "y" or any other value starts the
        // switch off.
        odSwitch = "Y".equals(getIntent().getStringExtra("odSwitchT")) ? "Y" : "N";
        initView();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftImageRes(R.mipmap.back);
        setLeftTextOrImageListener(this);
        setMiddleTitleText("接单控制");
    }

    @Override
    protected void initView() {
        super.initView();
        initActionBar();
        orderControl_switch = findViewById(R.id.orderControl_switch);
        orderControl_state = findViewById(R.id.orderControl_state);
        // Must follow the two findViewById calls, since showState writes to both views.
        showState();
        // The switch only moves once the server has accepted the change (showState on "01").
        orderControl_switch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                setOrderControl("Y");
            }

            @Override
            public void toggleToOff(SwitchView view) {
                setOrderControl("N");
            }
        });
    }

    private void showState() {
        boolean on = odSwitch.equals("Y");
        orderControl_switch.setOpened(on);
        orderControl_state.setText(on ? "战队接单已开启" : "战队接单已关闭");
    }

    private void setOrderControl(String flag) {
        // The popup is built once on the first toggle and reused with show() on later ones.
        if (loadingPopupView == null) {
            loadingPopupView = LoadingView.loading(this);
        } else {
            loadingPopupView.show();
        }
        // Saved so that onResponse can adopt it as the confirmed state, and each toggle overwrites
        // it.
        sendFlag = flag;
        String token = SPUtils.getInstance("loginInfo").getString("token");
        String json = InputToJson.setOrderControl(token, teamId, flag);
        // json is built only to be signed together with the api key and the current date. str is
        // what is sent, so both must be given the same token, teamId and flag.
        String apiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key, json, ToJson.getDate());
        String str = GetJson.setOrderControl(token, teamId, flag, apiSecret);
        // The path must stay equal to the case label in onResponse, which dispatches on it.
        NewsPagerProtocol.loadData(this, "/appRiItm/ordSwitch.do", str, token, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left_imageview:
                finish();
                break;
        }
    }

    @Override
    public void onError(Call call, Exception e, int id, String url) {
        if (loadingPopupView != null) {
            loadingPopupView.dismiss();
        }
        // odSwitch is left as it was on error, so this returns the switch to the last confirmed
        // state.
        showState();
    }

    @Override
    public void onResponse(String response, int id, String url) {
        if (loadingPopupView != null) {
            loadingPopupView.dismiss();
        }
        switch (url) {
            case "/appRiItm/ordSwitch.do":
                try {
                    JSONObject object = new JSONObject(response);
                    // optString yields "" for a missing resultCode, so a reply without one is
                    // treated as a refusal.
                    if (object.optString("resultCode").equals("01")) {
                        odSwitch = sendFlag;
                        ToastUtils.showShort("设置成功");
                    } else {
                        ToastUtils.showShort(object.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after a success, a refusal and an unparsable reply alike, and only a
                // success has changed odSwitch.
                showState();
                break;
        }
    }
}
