/*
 * Screen where the signed-in rider looks up an inviter by a typed key and binds to them, or sees
 * an existing binding. On start it queries /appRiScore/vwYqBind.do for the current binding. Typing
 * 11 or more characters queries findYqUser.do, and the bind button posts the same key to yqExe.do.
 * Each request reads the token from the loginInfo preferences, derives an api secret from the api
 * key, a JSON payload and ToJson.getDate(), and sends through NewsPagerProtocol with this activity
 * as callback. onResponse dispatches on the request path, and each branch shows the server message
 * and stops unless resultCode is "01".
 */
package com.dradelio.hjrider.team.invite_bind;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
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
import com.zzhoujay.richtext.RichText;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteBindActivity extends BaseActivity implements View.OnClickListener, NewsPagerProtocol.Callback {
    /**
     * Key used for both the lookup and the bind; the field is hidden once a binding exists.
     */
    private EditText search_key;
    private TextView bindBtn,content;
    private TextView userName;
    /**
     * Row with the inviter's name, shown after a successful lookup or bind and hidden when the
     * binding query returns no name.
     */
    private RelativeLayout result_lay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_bind);
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite_bind;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The left action-bar view routes to onClick, where the rl_left_imageview case finishes
        // the activity.
        setLeftTextOrImageListener(this);
        setMiddleTitleText("邀请绑定");
    }

    @Override
    protected void initView() {
        super.initView();
        initActionBar();
        TextView tipText = (TextView) findViewById(R.id.tip_text);
        search_key = (EditText) findViewById(R.id.search_key);
        userName = (TextView) findViewById(R.id.userName);
        result_lay = (RelativeLayout) findViewById(R.id.result_lay);
        bindBtn = (TextView) findViewById(R.id.bindBtn);
        content = (TextView) findViewById(R.id.content);

        bindBtn.setOnClickListener(this);
        RichText.from("<font color=\"#FC1641\">注意事项：</font><br>" +
                "<font color=\"#333333\">1.只可绑定一名邀请人<br>" +
                "2.邀请人可以为他人添加7天</font>" +
                "<font color=\"#FC1641\">VIP天数</font><font color=\"#333333\">" +
                "<br>3.您也可以邀请他人，邀请他人会获得丰厚的奖励，详情在【我的战队】界面查看</font>").into(tipText);

        // Only afterTextChanged acts, and it fires on every edit, so once the key is 11 or more
        // characters, each further character sends another lookup.
        search_key.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // look the inviter up only once at least 11 characters are entered
                if (StringUtils.isEmpty(search_key.getText().toString())) {
                    return;
                }
                if (search_key.getText().toString().length() < 11) {
                    return;
                }
                searchRider();

            }
        });

        // Runs during setup, so an existing binding can replace the search controls before the
        // user types.
        getBindRider();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bindBtn:
                // Same 11-character minimum as the watcher; an empty or shorter key makes the
                // button do nothing.
                if (StringUtils.isEmpty(search_key.getText().toString())) {
                    return;
                }
                if (search_key.getText().toString().length() < 11) {
                    return;
                }
                subBind();

                break;
            case R.id.rl_left_imageview:
                finish();
                break;
        }
    }

    private void searchRider() {
        String token = SPUtils.getInstance("loginInfo").getString("token");
        String json = InputToJson.searchInviteRider(token,search_key.getText().toString());
        // The secret input holds the same token and key that GetJson puts in the request body, so
        // the two must be built from the same values.
        String api_secret = ToJson.getApiSecret(ConstNumbers.URL.api_key, json, ToJson.getDate());
        NewsPagerProtocol.loadData(InviteBindActivity.this, "/appRiScore/findYqUser.do", GetJson.searchInviteRider(token,search_key.getText().toString(), api_secret), token, this);
    }

    private void getBindRider() {
        String token = SPUtils.getInstance("loginInfo").getString("token");
        // Only the token goes into both the secret input and the body of this query.
        String json = InputToJson.getToken(token);
        String api_secret = ToJson.getApiSecret(ConstNumbers.URL.api_key, json, ToJson.getDate());
        NewsPagerProtocol.loadData(InviteBindActivity.this, "/appRiScore/vwYqBind.do", GetJson.getToken(token, api_secret), token, this);
    }

    private void subBind() {
        String token = SPUtils.getInstance("loginInfo").getString("token");
        // The bind request uses the lookup's payload shape; only the path differs.
        String json = InputToJson.searchInviteRider(token,search_key.getText().toString());
        String api_secret = ToJson.getApiSecret(ConstNumbers.URL.api_key, json, ToJson.getDate());
        NewsPagerProtocol.loadData(InviteBindActivity.this, "/appRiScore/yqExe.do", GetJson.searchInviteRider(token,search_key.getText().toString(), api_secret), token, this);
    }

    @Override
    public void onResponse(String body, int id, String urlString) {
        // urlString is matched against the same literal paths passed to loadData, so a path
        // changed in one place must change in the other.
        switch (urlString) {
            case "/appRiScore/findYqUser.do":
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    // Any resultCode other than "01", including a missing one (optString returns
                    // an empty string), shows the server message and leaves the screen unchanged.
                    if (!jsonObject.optString("resultCode").equals("01")) {
                        ToastUtils.showShort(jsonObject.optString("message"));
                        return;
                    }
                    JSONObject data = jsonObject.optJSONObject("data");
                    String name = data.optString("userName");
                    // An empty name is shown as blank text, but the row is revealed anyway.
                    userName.setText(StringUtils.isEmpty(name) ? "" : name);
                    result_lay.setVisibility(View.VISIBLE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case "/appRiScore/yqExe.do":
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    if (!jsonObject.optString("resultCode").equals("01")) {
                        ToastUtils.showShort(jsonObject.optString("message"));
                        return;
                    }
                    ToastUtils.showShort("绑定成功");
                    // After a successful bind, the key field is hidden and the button stops taking
                    // clicks, so this screen offers no second bind.
                    result_lay.setVisibility(View.VISIBLE);
                    search_key.setVisibility(View.GONE);
                    bindBtn.setText("已绑定");
                    bindBtn.setBackground(getDrawable(R.drawable.kuang_red_11));
                    bindBtn.setClickable(false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case "/appRiScore/vwYqBind.do":
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    if (!jsonObject.optString("resultCode").equals("01")) {
                        ToastUtils.showShort(jsonObject.optString("message"));
                        return;
                    }
                    JSONObject data = jsonObject.optJSONObject("data");
                    String name = data.optString("userName");
                    // An empty userName means no inviter is bound, so the row stays hidden and the
                    // search field stays usable.
                    if(StringUtils.isEmpty(name)){
                        result_lay.setVisibility(View.GONE);
                        return;
                    }
                    result_lay.setVisibility(View.VISIBLE);
                    search_key.setVisibility(View.GONE);
                    userName.setText(name);
                    bindBtn.setText("已绑定");
                    bindBtn.setFocusable(false);
                    bindBtn.setBackground(getDrawable(R.drawable.kuang_red_11));

                    String days  = data.optString("giveVipCnt");
                    // Without giveVipCnt the content line is hidden; otherwise a value of 7 shows
                    // as 已收到他赠送VIP：7天.
                    if(StringUtils.isEmpty(days)){
                        content.setVisibility(View.GONE);
                        return;
                    }
                    content.setText("已收到他赠送VIP："+days+"天");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onError(Call call, Exception e, int id, String title) {

    }
}
