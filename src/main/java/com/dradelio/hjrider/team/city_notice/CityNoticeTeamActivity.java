/*
 * Lets the logged-in user view, publish or edit, and delete a citywide recruitment notice. On
 * startup, initView reads the saved login token and immediately requests the current notice
 * through getCityNoticeTeam. Submit and a confirmed delete each send their own request. Every
 * request is built the same way: InputToJson makes a payload, ToJson.getApiSecret derives a secret
 * from the key, that payload and the current date, GetJson builds the body, and
 * NewsPagerProtocol.loadData sends it with the token. Every reply comes back to onResponse, which
 * tells the three calls apart by their path string.
 */
package com.dradelio.hjrider.team.city_notice;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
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

import ezy.ui.view.RoundButton;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class CityNoticeTeamActivity extends BaseActivity implements View.OnClickListener, NewsPagerProtocol.Callback, DialogUtil.DialogCallback {


    private EditText content_edit;
    /**
     * Raw login token. It starts empty and is filled in initView before the first request, so
     * every later call depends on initView having run.
     */
    private String token = "";
    private RoundButton removeBtn;
    private TextView state;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_city_notice_team;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_notice_team);
        initView();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftImageRes(R.mipmap.back);
        setLeftTextOrImageListener(this);
        setMiddleTitleText("全市招聘");
    }

    @Override
    protected void initView() {
        super.initView();
        initActionBar();
        // Falls back to an empty string when no token was saved under "loginInfo".
        token = SPUtils.getInstance("loginInfo").getString("token", "");
        content_edit = findViewById(R.id.content_edit);
        findViewById(R.id.submitBtn).setOnClickListener(this);
        removeBtn = findViewById(R.id.removeBtn);
        TextView rest_text = findViewById(R.id.rest_text);
        state = findViewById(R.id.state);
        removeBtn.setOnClickListener(this);
        content_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter assumes a 40-character budget, so 12 typed characters show "还剩28个字".
                int size = 40 - content_edit.getText().toString().length();
                rest_text.setText("还剩" + size + "个字");


            }
        });


        // The notice is loaded once here. The reply may fill the editor, and may lock it while the
        // notice is under review.
        getCityNoticeTeam();


    }


    @Override
    public void onClick(View view) {
        // Rapid repeat taps are dropped so that one press cannot send the same request twice.
        if (OnclicUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.rl_left_imageview:
                finish();
                break;
            case R.id.submitBtn:
                // An empty editor only shows a toast and sends no request.
                if (StringUtils.isEmpty(content_edit.getText().toString())) {
                    ToastUtils.showShort("请输入您的全市公告");
                    return;
                } else {
                    setCityNoticeTeam(content_edit.getText().toString());
                }

                break;
            case R.id.removeBtn:
                // Request code 2001 is how onConfirm recognises this dialog, and deletion happens
                // only after the user confirms.
                DialogUtil.dialog1(this, "温馨提示", "您确定要删除此条公告？", "取消", "清除", 2001, this);
                break;
        }

    }


    /**
     * 发布/修改
     *
     * @param cyNotice
     */
    private void setCityNoticeTeam(String cyNotice) {
        // The text and token go both into the payload used for the secret and into the final body
        // built by GetJson.
        String cityNoticeTeam = InputToJson.setCityNoticeTeam(token, cyNotice);
        String input = ToJson.getApiSecret(ConstNumbers.URL.api_key, cityNoticeTeam, ToJson.getDate());
        String data = GetJson.setCityNoticeTeam(token, cyNotice, input);
        NewsPagerProtocol.loadData(this, "/appRiItm/crCyNotice.do", data, token, this);
    }

    /**
     * 查看
     */
    private void getCityNoticeTeam() {
        // This local token is the JSON payload built from the field this.token, not the raw token.
        // The raw field is still what goes to GetJson and loadData.
        String token = InputToJson.getToken(this.token);
        String apiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key, token, ToJson.getDate());
        String token1 = GetJson.getToken(this.token, apiSecret);
        NewsPagerProtocol.loadData(this, "/appRiItm/vwCyNotice.do", token1, this.token, this);
    }


    /**
     * 删除
     */
    private void removeCityNoticeTeam() {
        // Same request shape as getCityNoticeTeam; only the path differs, pointing at the delete
        // endpoint.
        String token = InputToJson.getToken(this.token);
        String apiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key, token, ToJson.getDate());
        String token1 = GetJson.getToken(this.token, apiSecret);
        NewsPagerProtocol.loadData(this, "/appRiItm/delCyNotice.do", token1, this.token, this);
    }


    @Override
    public void onCancel(int requestCode) {

    }

    @Override
    public void onConfirm(int requestCode) {
        // Only request code 2001, the delete dialog, triggers an action. Any other code is
        // ignored.
        switch (requestCode) {
            case 2001:
                removeCityNoticeTeam();
                break;
        }
    }


    @Override
    public void onError(Call call, Exception e, int id, String requestUrl) {

    }

    @Override
    public void onResponse(String response, int id, String requestUrl) {
        // Switching on the path's hash and then confirming with equals maps each path to a small
        // id: view becomes 0, delete 1, publish 2, and anything else -1. The equals check is
        // needed because distinct strings can share a hash code. The incoming id argument is
        // overwritten here.
        int i = requestUrl.hashCode();
        id = -1;
        switch (i) {
            case 1520776406:
                if (requestUrl.equals("/appRiItm/delCyNotice.do")) {
                    id = 1;
                }
                break;
            case -477344122:
                if (requestUrl.equals("/appRiItm/crCyNotice.do")) {
                    id = 2;
                }
                break;
            case -1111620364:
                if (requestUrl.equals("/appRiItm/vwCyNotice.do")) {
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
                    // "01" is treated as success; any other code shows the server's message
                    // instead.
                    if (object.optString("resultCode").equals("01")) {
                        JSONObject data = object.optJSONObject("data");
                        String ckFlag = data.optString("ckFlag");
                        String notice = data.optString("notice");
                        // An empty notice leaves the editor untouched rather than clearing it.
                        if (!StringUtils.isEmpty(notice)) {
                            content_edit.setText(notice);
                        }
                        // With no ckFlag the status line stays hidden. An unrecognised value shows
                        // the line but leaves its text unchanged.
                        if (!StringUtils.isEmpty(ckFlag)) {
                            state.setVisibility(View.VISIBLE);
                            switch (ckFlag) {
                                case "0":
                                    state.setText("状态:审核中");
                                    // While under review, the editor is disabled and the
                                    // controlLay group is hidden, so the notice can be neither
                                    // changed nor deleted.
                                    content_edit.setEnabled(false);
                                    findViewById(R.id.controlLay).setVisibility(View.GONE);
                                    break;
                                case "1":
                                    state.setText("状态:审核通过");
                                    // Approved and rejected notices both reveal the delete button.
                                    removeBtn.setVisibility(View.VISIBLE);
                                    break;
                                case "2":
                                    state.setText("状态:审核驳回");
                                    removeBtn.setVisibility(View.VISIBLE);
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


            // Publish and delete share their handling. On success a toast is shown and the screen
            // closes; on failure the screen stays open and shows the server message.
            case 2:
            case 1:
                //发布/删除

                try {
                    JSONObject object = new JSONObject(response);
                    if (object.optString("resultCode").equals("01")) {
                        ToastUtils.showShort("操作成功");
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
