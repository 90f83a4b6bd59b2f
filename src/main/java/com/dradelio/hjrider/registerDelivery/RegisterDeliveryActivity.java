/*
 * Runs the rider sign-up screen: it checks the input fields, asks the server for an SMS code,
 * submits the registration, and then logs in with the same phone and password. Each request is
 * built twice from the same field values. InputToJson output is signed with ToJson.getApiSecret,
 * and GetJson forms the body that carries that signature. Each request is sent through
 * NewsPagerProtocol.loadData with this activity as the callback. Replies arrive in onResponse,
 * which picks a branch by the path string passed to loadData, so each path must match in both
 * places. A successful login stores account flags in the "loginInfo" preferences and moves on to
 * RiderFourStepActivity.
 */
package com.dradelio.hjrider.registerDelivery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.home.HomeActivity;
import com.dradelio.hjrider.login.LoginPswActivity;
import com.dradelio.hjrider.untils.CheckPhone;
import com.dradelio.hjrider.untils.CheckPswUtils;
import com.dradelio.hjrider.untils.CountDownTimerUtils;
import com.dradelio.hjrider.untils.ExampleUtil;
import com.dradelio.hjrider.untils.ToJson;
import com.dradelio.hjrider.untils.globalv.BaseActivity;
import com.dradelio.hjrider.untils.net.ConstNumbers;
import com.dradelio.hjrider.untils.net.GetJson;
import com.dradelio.hjrider.untils.net.InputToJson;
import com.dradelio.hjrider.untils.net.NewsPagerProtocol;
import com.dradelio.hjrider.untils.view.OnclicUtils;
import com.dradelio.hjrider.web.WebActivity;

import java.util.Map;
import java.util.Set;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterDeliveryActivity extends BaseActivity implements View.OnClickListener, NewsPagerProtocol.Callback {

    /**
     * Agreement checkbox state: it starts false, is flipped by the agreeBtn click, and must be
     * true before commitData sends anything.
     */
    private boolean isSelect = false;

    private TextView registerDv_registBtn;
    private EditText registerDv_phone;
    private EditText registerDv_code;
    private TextView registerDv_getcode;
    private EditText registerDv_psw;
    private EditText registerDv_psw2;
    private EditText registerDv_friendCode;
    /**
     * Created only after the server accepts an SMS request, so it stays null until then.
     */
    private CountDownTimerUtils mCountDownTimer;

    private ImageView agree_img;
    /**
     * Handles the result of setting the push alias after login: code 0 and any code other than
     * 6002 do nothing. A 6002 retry passes this same callback again, so repeated 6002 results keep
     * triggering new attempts while the device reports a connection.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {

            switch (code) {
                case 0:
                    break;
                case 6002:
                    // retry setting the alias while the network is available
                    if (ExampleUtil.isConnected(getApplicationContext())) {
                        JPushInterface.setAlias(RegisterDeliveryActivity.this, alias, mAliasCallback);
                    }
                    break;
                default:
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_delivery;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set here, before initView, so the findViewById calls there can find their
        // views.
        setContentView(R.layout.activity_register_delivery);
        initView();
    }

    @Override
    protected void onDestroy() {
        // The timer is null when no SMS request has succeeded; cancelling it stops its ticks once
        // the screen is gone.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void initView() {
        super.initView();

        agree_img = findViewById(R.id.agree_img);
        registerDv_registBtn = findViewById(R.id.registerDv_registBtn);
        registerDv_phone = findViewById(R.id.registerDv_phone);
        registerDv_code = findViewById(R.id.registerDv_code);
        registerDv_getcode = findViewById(R.id.registerDv_getcode);
        registerDv_psw = findViewById(R.id.registerDv_psw);
        registerDv_psw2 = findViewById(R.id.registerDv_psw2);
        registerDv_friendCode = findViewById(R.id.registerDv_friendCode);
        registerDv_registBtn.setOnClickListener(this);
        registerDv_getcode.setOnClickListener(this);
        // focusChangeListener is a field initializer, so it is already assigned when onCreate
        // reaches initView; this one shared listener swaps the background of whichever field gains
        // or loses focus.
        registerDv_phone.setOnFocusChangeListener(focusChangeListener);
        registerDv_code.setOnFocusChangeListener(focusChangeListener);
        registerDv_psw.setOnFocusChangeListener(focusChangeListener);
        registerDv_friendCode.setOnFocusChangeListener(focusChangeListener);
        registerDv_psw2.setOnFocusChangeListener(focusChangeListener);
        findViewById(R.id.agreeBtn).setOnClickListener(this);
        findViewById(R.id.agree_hezuo).setOnClickListener(this);
        findViewById(R.id.agree_yinsi).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // When OnclicUtils.isFastClick() reports true, the whole click is dropped before any
        // branch runs.
        if (OnclicUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.registerDv_getcode:
                getVerCodeForToRider();
                break;
            case R.id.registerDv_registBtn:
                commitData();
                break;
            case R.id.agree_yinsi:
                Intent agree_yinsi = new Intent(this, WebActivity.class);
                agree_yinsi.putExtra("title", "隐私协议");
                agree_yinsi.putExtra("url", ConstNumbers.URL.YINSI_AGREEMENT);
                ActivityUtils.startActivity(agree_yinsi);
                break;
            case R.id.agree_hezuo:
                Intent agress_hzuo = new Intent(this, WebActivity.class);
                agress_hzuo.putExtra("title", "合作协议");
                agress_hzuo.putExtra("url", ConstNumbers.URL.HEZUO_AGREEMENT);
                ActivityUtils.startActivity(agress_hzuo);
                break;
            case R.id.agreeBtn:
                // The image is picked from the value before the flip. While isSelect is false,
                // select1 is shown and isSelect becomes true; the next tap shows select2 and sets
                // it back to false.
                Glide.with(this).load(isSelect ? R.mipmap.select2 : R.mipmap.select1)
                        .into(agree_img);
                isSelect = !isSelect;
                break;
        }
    }

    /**
     * The phone must be non-empty and pass CheckPhone before anything is sent. The countdown
     * starts later, in onResponse, and only after the server answers with resultCode "01".
     */
    private void getVerCodeForToRider() {

        if (StringUtils.isEmpty(registerDv_phone.getText().toString())) {
            ToastUtils.showShort("请先输入手机号");
            return;
        }
        if (!CheckPhone.isPhoneNumberValid(registerDv_phone.getText().toString())) {
            ToastUtils.showShort("请输入正确的手机号");
            return;
        }

        // The same phone and "0" go to InputToJson, whose output is signed, and to GetJson, which
        // builds the sent body; change both calls together.
        String app = InputToJson.getVerCodeForToRider(registerDv_phone.getText().toString(), "0");
        String sign = ToJson.getApiSecret(ConstNumbers.URL.api_key, app, ToJson.getDate());
        String vercode = GetJson.getVerCodeForToRider(registerDv_phone.getText().toString(), "0", sign);
        NewsPagerProtocol.loadData(this, "/appIRidr/sendSms.do", vercode, "", this);
    }

    /**
     * Checks run in a fixed order and stop at the first failure with one toast: phone, code,
     * password, an empty repeat field (shown as a mismatch), match, format, then the agreement
     * box. The friend code is never checked, so an empty one is sent as is.
     */
    private void commitData() {
        if (StringUtils.isEmpty(registerDv_phone.getText().toString())) {
            ToastUtils.showShort("请先输入手机号");
            return;
        }
        if (StringUtils.isEmpty(registerDv_code.getText().toString())) {
            ToastUtils.showShort("请先输入验证码");
            return;
        }
        if (StringUtils.isEmpty(registerDv_psw.getText().toString())) {
            ToastUtils.showShort("请先设置密码");
            return;
        }
        if (StringUtils.isEmpty(registerDv_psw2.getText().toString())) {
            ToastUtils.showShort("两次密码不一致，请重新输入");
            return;
        }
        if (!registerDv_psw2.getText().toString().equals(registerDv_psw.getText().toString())) {
            ToastUtils.showShort("两次密码不一致，请重新输入");
            return;
        }
        if (!CheckPswUtils.checkLoginPassword(registerDv_psw.getText().toString())) {
            ToastUtils.showShort("请输入数字字母组合且8-20位的密码");
            return;
        }
        if (!isSelect) {
            ToastUtils.showShort("请阅读并勾选相关协议");
            return;
        }

        // As with the SMS request, the four field values are passed identically to InputToJson and
        // GetJson, so the signature is built from the same values that are sent.
        String app = InputToJson.getRiderRegister(registerDv_phone.getText().toString(), registerDv_code.getText().toString(), registerDv_friendCode.getText().toString(), registerDv_psw.getText().toString());
        String sign = ToJson.getApiSecret(ConstNumbers.URL.api_key, app, ToJson.getDate());
        String registerDelivery = GetJson.getRiderRegister(registerDv_phone.getText().toString(), registerDv_code.getText().toString(), registerDv_friendCode.getText().toString(), registerDv_psw.getText().toString(), sign);
        NewsPagerProtocol.loadData(this, "/appIRidr/riderRegister.do", registerDelivery, "", this);
    }

    View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                v.setBackgroundResource(R.drawable.et_login_boomselectline);
            } else {
                v.setBackgroundResource(R.drawable.et_login_boomnoselectline);
            }
        }
    };

    /**
     * 登录
     */
    private void login() {

        // This runs only after a successful registration. It reads the phone and password from the
        // fields again at that moment and sends them with the type "PWD_LOGIN" and an empty third
        // value; the reply is handled in the loginByCode branch.
        String app1 = InputToJson.getLogin(registerDv_phone.getText().toString(), "PWD_LOGIN", "", registerDv_psw.getText().toString());
        String sign1 = ToJson.getApiSecret(ConstNumbers.URL.api_key, app1, ToJson.getDate());
        String login = GetJson.getLogin(registerDv_phone.getText().toString(), "PWD_LOGIN", "", registerDv_psw.getText().toString(), sign1);
        NewsPagerProtocol.loadData(this, "/appIRidr/loginByCode.do", login, "", this);
    }

    @Override
    public void onResponse(String response, int resultCode, String apiType) {
        // A path with no matching case is ignored. A JSON parse failure in any branch is only
        // printed. The first two branches treat resultCode "01" as success and otherwise show the
        // server's message.
        JSONObject jsonObject = null;
        switch (apiType) {
            case "/appIRidr/sendSms.do":
                try {
                    jsonObject = new JSONObject(response);
                    if (jsonObject.optString("resultCode").equals("01")) {
                        // 60000 ms in 1000 ms steps gives 60 ticks on the get-code view.
                        mCountDownTimer = new CountDownTimerUtils(registerDv_getcode, 60000, 1000);
                        mCountDownTimer.start();
                    } else {
                        ToastUtils.showLong(jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "/appIRidr/riderRegister.do":

                try {
                    jsonObject = new JSONObject(response);
                    if (jsonObject.optString("resultCode").equals("01")) {
                        ToastUtils.showShort("提交成功");
                        // A successful registration chains straight into a login with the same
                        // credentials.
                        login();
                    } else {
                        ToastUtils.showLong(jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "/appIRidr/loginByCode.do"://登录
                LogUtils.file("Login By RegisterDelivery response received");
                try {
                    jsonObject = new JSONObject(response);
                    // On a failed login the user is sent to LoginPswActivity to sign in by hand,
                    // and this screen is not finished here.
                    if (!jsonObject.optString("resultCode").equals("01")) {
                        Intent intent_loginPsw = new Intent(this, LoginPswActivity.class);
                        ActivityUtils.startActivity(intent_loginPsw);
                        return;
                    }

                    JSONObject data = jsonObject.optJSONObject("data");
                    String isLearnPpt = data.optString("isLearnPpt");
                    String isAuth = data.optString("isAuth");
                    String token = data.optString("tk");
                    String isArea = data.optString("isArea");
                    String isUpload = data.optString("isUpload");
                    String isAnswer = data.optString("isAnswer");
                    String uploadPath = data.optString("uploadPath");
                    // Each value is written even when its key was missing; in that case optString
                    // yields an empty string, and that is what gets stored.
                    SPUtils.getInstance("loginInfo").put("token", token);
                    SPUtils.getInstance("loginInfo").put("uploadPath", uploadPath);
                    SPUtils.getInstance("loginInfo").put("isLearnPpt", isLearnPpt);
                    SPUtils.getInstance("loginInfo").put("isAuth", isAuth);
                    SPUtils.getInstance("loginInfo").put("isArea", isArea);
                    SPUtils.getInstance("loginInfo").put("isUpload", isUpload);
                    SPUtils.getInstance("loginInfo").put("isAnswer", isAnswer);
                    // Set as a static field on HomeActivity, so it is visible there without being
                    // passed in the Intent.
                    HomeActivity.isGpsUp = true;
                    // 设置别名
                    if (!StringUtils.isEmpty(data.optString("alias"))) {
                        // Push is resumed before the alias is set, and results go to
                        // mAliasCallback, which may retry.
                        JPushInterface.resumePush(getApplicationContext());
                        JPushInterface.setAlias(this, data.optString("alias"), mAliasCallback);
                    }

                    // Only three of the stored flags travel in the Intent; the token, uploadPath,
                    // isArea and isAnswer are kept only in "loginInfo".
                    Intent gotoReportSkip = new Intent(this, RiderFourStepActivity.class);
                    gotoReportSkip.putExtra("isLearnPpt", isLearnPpt);
                    gotoReportSkip.putExtra("isUpload", isUpload);
                    gotoReportSkip.putExtra("isAuth", isAuth);
                    ActivityUtils.startActivity(gotoReportSkip);
                    // finish() is reached only on this success path.
                    finish();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Network failures reach this empty method, so no toast appears and no countdown starts.
     */
    @Override
    public void onError(Call call, Exception e, int resultCode, String apiType) {

    }


}
