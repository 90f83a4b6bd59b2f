/*
 * Runs a login screen where a rider signs in with a phone number and an SMS code, and from which
 * they can also open the agreement pages, password login or rider registration. Tapping get-code
 * runs getPhoneCode and tapping login runs commitData; each validates the input, shows the shared
 * loading popup and posts a signed request through NewsPagerProtocol with this activity as the
 * callback. onResponse tells the two replies apart by request path: a successful SMS reply starts
 * the button countdown, and a successful login saves the token and status flags to the "loginInfo"
 * preferences, registers a push alias and finishes.
 */
package com.dradelio.hjrider.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.lxj.xpopup.core.BasePopupView;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.home.HomeActivity;
import com.dradelio.hjrider.registerDelivery.RegisterDeliveryActivity;
import com.dradelio.hjrider.untils.CheckPhone;
import com.dradelio.hjrider.untils.CountDownTimerUtils;
import com.dradelio.hjrider.untils.ExampleUtil;
import com.dradelio.hjrider.untils.ToJson;
import com.dradelio.hjrider.untils.globalv.BaseActivity;
import com.dradelio.hjrider.untils.net.ConstNumbers;
import com.dradelio.hjrider.untils.net.GetJson;
import com.dradelio.hjrider.untils.net.InputToJson;
import com.dradelio.hjrider.untils.net.NewsPagerProtocol;
import com.dradelio.hjrider.untils.view.LoadingView;
import com.dradelio.hjrider.untils.view.OnclicUtils;
import com.dradelio.hjrider.web.WebActivity;

import java.util.Set;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPhoneActivity extends BaseActivity implements View.OnClickListener, NewsPagerProtocol.Callback {
    private TextView loginPhone_goDelivery;
    private TextView loginPhone_loginBtn;
    private TextView loginPhone_byPsw;
    private TextView loginPhone_getcode;
    private EditText loginPhone_code;
    private EditText loginPhone_phone;
    private LinearLayout loginPhone_xieyi;
    private ImageView agree_img;
    /**
     * Agreement checkbox state; it starts unchecked, and commitData refuses to log in until a tap
     * on agreeBtn sets it true.
     */
    private boolean isSelect = false;
    /**
     * Created on the first request and reused afterwards, so both requests and both callbacks act
     * on the same popup.
     */
    private BasePopupView loadingPopupView;
    /**
     * Stays null until a successful sendSms reply, which is why onDestroy checks it before
     * cancelling.
     */
    private CountDownTimerUtils mCountDownTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_phone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_phone);
        initView();

    }

    @Override
    protected void onDestroy() {
        // Stops the countdown that a successful SMS request started, so it no longer runs against
        // this screen's button after the activity is destroyed.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void initView() {
        super.initView();
        loginPhone_xieyi = findViewById(R.id.loginPhone_xieyi);
        loginPhone_goDelivery = findViewById(R.id.loginPhone_goDelivery);
        loginPhone_loginBtn = findViewById(R.id.loginPhone_loginBtn);
        loginPhone_byPsw = findViewById(R.id.loginPhone_byPsw);
        loginPhone_getcode = findViewById(R.id.loginPhone_getcode);
        loginPhone_code = findViewById(R.id.loginPhone_code);
        loginPhone_phone = findViewById(R.id.loginPhone_phone);
        agree_img = findViewById(R.id.agree_img);
        loginPhone_xieyi.setOnClickListener(this);
        loginPhone_goDelivery.setOnClickListener(this);
        loginPhone_loginBtn.setOnClickListener(this);
        loginPhone_byPsw.setOnClickListener(this);
        loginPhone_getcode.setOnClickListener(this);
        findViewById(R.id.agree_user).setOnClickListener(this);
        findViewById(R.id.agree_yinsi).setOnClickListener(this);
        findViewById(R.id.agreeBtn).setOnClickListener(this);
        // Both input fields share one listener that swaps their underline background as focus
        // moves.
        loginPhone_code.setOnFocusChangeListener(focusChangeListener);
        loginPhone_phone.setOnFocusChangeListener(focusChangeListener);

    }

    @Override
    public void onClick(View v) {
        // Every click is ignored while isFastClick reports a rapid repeat, which keeps one tap
        // from sending duplicate requests or opening two screens.
        if (OnclicUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.agree_user:
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", ConstNumbers.URL.USER_AGREEMENT);
                ActivityUtils.startActivity(intent);
                break;
            case R.id.agree_yinsi:
                Intent intent2 = new Intent(this, WebActivity.class);
                intent2.putExtra("title", "隐私协议");
                intent2.putExtra("url", ConstNumbers.URL.YINSI_AGREEMENT);
                ActivityUtils.startActivity(intent2);
                break;
            case R.id.agreeBtn:
                // The image is picked from the value before it flips: starting from false, select1
                // is loaded and isSelect becomes true; the next tap loads select2 and sets it back
                // to false.
                Glide.with(this).load(isSelect ? R.mipmap.select2 : R.mipmap.select1).into(agree_img);
                isSelect = !isSelect;
                break;
            case R.id.loginPhone_byPsw:
                Intent intent1 = new Intent(this, LoginPswActivity.class);
                ActivityUtils.startActivity(intent1);
                // Closes this screen after opening password login, so pressing back does not
                // return to it.
                finish();
                break;
            case R.id.loginPhone_getcode:
                // These checks repeat the ones in getPhoneCode, so an empty or malformed number
                // stops here and shows the same toast.
                if (StringUtils.isEmpty(loginPhone_phone.getText().toString())) {
                    ToastUtils.showShort("请输入手机号");
                    return;
                }
                if (!CheckPhone.isPhoneNumberValid(loginPhone_phone.getText().toString())) {
                    ToastUtils.showShort("请输入正确的手机号");
                    return;
                }
                getPhoneCode();
                break;
            case R.id.loginPhone_goDelivery:
                Intent intent3 = new Intent(this, RegisterDeliveryActivity.class);
                ActivityUtils.startActivity(intent3);
                finish();
                break;
            case R.id.loginPhone_loginBtn:
                commitData();
                break;
            default:
                break;
        }


    }

    private void commitData() {
        // The checks run in a fixed order (code, then phone present, then phone format, then
        // agreement), and only the first one that fails shows a toast.
        if (StringUtils.isEmpty(loginPhone_code.getText().toString())) {
            ToastUtils.showShort("请输入验证码");
            return;
        }
        if (StringUtils.isEmpty(loginPhone_phone.getText().toString())) {
            ToastUtils.showShort("请输入手机号");
            return;
        }
        if (!CheckPhone.isPhoneNumberValid(loginPhone_phone.getText().toString())) {
            ToastUtils.showShort("请输入正确的手机号");
            return;
        }
        if (!isSelect) {
            ToastUtils.showShort("请阅读并勾选相关协议");
            return;
        }
        // The popup is created lazily on the first request and shown again on later ones; both
        // responses and errors dismiss it.
        if (loadingPopupView == null) {
            loadingPopupView = LoadingView.loading(this);
        } else {
            loadingPopupView.show();
        }
        // The same phone, "SMS_LOGIN" type, code and empty fourth value go both into the JSON used
        // to compute apiSecret and into the request body, together with the current date from
        // ToJson.getDate.
        String inputJson = InputToJson.getLogin(loginPhone_phone.getText().toString(), "SMS_LOGIN", loginPhone_code.getText().toString(), "");
        String apiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key,
                inputJson,
                ToJson.getDate());
        // The path string is also how onResponse recognises the reply, so it has to match the case
        // label there exactly.
        NewsPagerProtocol.loadData(this,
                "/appIRidr/loginByCode.do",
                GetJson.getLogin(loginPhone_phone.getText().toString(), "SMS_LOGIN", loginPhone_code.getText().toString(), "", apiSecret),
                "",
                this);
    }

    private void getPhoneCode() {
        if (StringUtils.isEmpty(loginPhone_phone.getText().toString())) {
            ToastUtils.showShort("请输入手机号");
            return;
        }
        if (!CheckPhone.isPhoneNumberValid(loginPhone_phone.getText().toString())) {
            ToastUtils.showShort("请输入正确的手机号");
            return;
        }
        if (loadingPopupView == null) {
            loadingPopupView = LoadingView.loading(this);
        } else {
            loadingPopupView.show();
        }
        // Signs the phone and the "1" argument with the API key and the current date, the same way
        // commitData signs its login fields.
        String inputJson = InputToJson.getCodeNoToken(loginPhone_phone.getText().toString(), "1");
        String apiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key,
                inputJson,
                ToJson.getDate());
        NewsPagerProtocol.loadData(this,
                "/appIRidr/sendSms.do",
                GetJson.getCodeNoToken(loginPhone_phone.getText().toString(), "1", apiSecret),
                "",
                this);
    }

    @Override
    public void onError(Call call, Exception e, int id, String url) {
        // On a network failure only the popup is hidden; no message is shown and the countdown is
        // not started.
        if (loadingPopupView != null) {
            loadingPopupView.dismiss();
        }
    }

    @Override
    public void onResponse(String response, int id, String url) {
        if (loadingPopupView != null) {
            loadingPopupView.dismiss();
        }
        // Routes on the path handed to loadData; a reply for any other path still dismisses the
        // popup but is otherwise ignored.
        switch (url) {
            case "/appIRidr/sendSms.do":
                try {
                    JSONObject object = new JSONObject(response);
                    // Only resultCode "01" counts as success; any other code shows the server's
                    // message as a toast.
                    if (object.optString("resultCode").equals("01")) {
                        // The countdown is given the get-code button, and a new timer replaces the
                        // field on each successful send.
                        mCountDownTimer = new CountDownTimerUtils(loginPhone_getcode, 60000, 1000);
                        mCountDownTimer.start();
                    } else {
                        ToastUtils.showShort(object.optString("message"));
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged; the popup has already been dismissed
                    // above.
                    e.printStackTrace();
                }
                break;
            case "/appIRidr/loginByCode.do":
                LogUtils.file("Login By Phone response received");
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.optString("resultCode").equals("01")) {
                        JSONObject object2 = object.optJSONObject("data");
                        String isLearnPpt = object2.optString("isLearnPpt");
                        String isAuth = object2.optString("isAuth");
                        String token = object2.optString("tk");
                        String isArea = object2.optString("isArea");
                        String isUpload = object2.optString("isUpload");
                        String isAnswer = object2.optString("isAnswer");
                        String uploadPath = object2.optString("uploadPath");
                        // Each value is saved as the string optString returns under the
                        // "loginInfo" preference file, where a missing key gives an empty string.
                        SPUtils.getInstance("loginInfo").put("token", token);
                        SPUtils.getInstance("loginInfo").put("isLearnPpt", isLearnPpt);
                        SPUtils.getInstance("loginInfo").put("isAuth", isAuth);
                        SPUtils.getInstance("loginInfo").put("isArea", isArea);
                        SPUtils.getInstance("loginInfo").put("isUpload", isUpload);
                        SPUtils.getInstance("loginInfo").put("isAnswer", isAnswer);
                        SPUtils.getInstance("loginInfo").put("uploadPath", uploadPath);
                        // Sets a static flag on HomeActivity; this screen then only finishes and
                        // does not start HomeActivity itself.
                        HomeActivity.isGpsUp = true;
                        // The alias is registered only when the reply has a non-empty one, and
                        // push is resumed first so that the alias is set with push running.
                        if (!StringUtils.isEmpty(object2.optString("alias"))) {
                            JPushInterface.resumePush(getApplicationContext());
                            String mAlias=object2.optString("alias");
                            JPushInterface.setAlias(this, mAlias, mAliasCallback);
                        }
                        // The activity finishes only on success; on failure the user stays here to
                        // correct the phone or the code.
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
    View.OnFocusChangeListener focusChangeListener= new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus){
                v.setBackgroundResource(R.drawable.et_login_boomselectline);
            }else {
                v.setBackgroundResource(R.drawable.et_login_boomnoselectline);
            }
        }
    };

    /******************** 推送*****************************/
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        // Any code other than 6002 is ignored.
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            // 6002: alias setting timed out, retry when the network is available
            switch (code) {
                case 6002:

                    if (ExampleUtil.isConnected(getApplicationContext())) {
                        // The retry passes the same callback, so each further 6002 result tries
                        // again as long as a connection is reported.
                        JPushInterface.setAlias(LoginPhoneActivity.this, alias, mAliasCallback);
                    }
                    break;

            }
        }

    };
}
