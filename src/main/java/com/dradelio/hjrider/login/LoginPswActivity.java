/*
 * Runs the password login screen for the rider app. It checks the phone, password and agreement
 * checkbox, then sends a signed login request through NewsPagerProtocol with this activity as the
 * callback. On a "01" result it saves the token and status flags in the "loginInfo" preferences,
 * registers a push alias if one is returned, and closes. A loading popup is shared by commitData,
 * both network callbacks and a 3-second handler message that hides it if no reply arrives first.
 * While the screen exists, HomeActivity.inLogin is 1; onDestroy sets it back to 0.
 */
package com.dradelio.hjrider.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.dradelio.hjrider.untils.EmojiUtil;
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

/*运输商登录界面*/


public class LoginPswActivity extends BaseActivity implements View.OnClickListener, NewsPagerProtocol.Callback {

    private EditText loginPsw_phone;//电话号码
    private EditText loginPsw_psw;//密码
    private EditText login_IP;//服务器IP
    private ImageView loginPsw_eye;//密码眼睛
    /**
     * Shows the agreement checkbox image that matches isSelect.
     */
    private ImageView agree_img;
    private TextView loginPsw_loginBtn;
    private TextView loginPsw_byCode;
    private TextView loginPsw_fogetPsw;
    private TextView loginPsw_goDelivery;
    private TextView login_qhIP;
    private RelativeLayout loginPsw_pswL;
    private LinearLayout loginPsw_xieyi;
    /**
     * Starts false, which matches the hidden password and the eye2 icon loaded in initView.
     */
    private boolean isShowPwd = false;
    /**
     * Agreement acceptance; commitData refuses to submit while this is false.
     */
    private boolean isSelect = false;

    /**
     * Created on the first submit and set back to null each time it is dismissed, so a later
     * submit builds a new popup; show() only runs if an earlier popup is still held.
     */
    private BasePopupView loadingPopupView;



    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_psw;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_psw);
        // initView must run after setContentView, because every findViewById below needs the
        // inflated layout.
        initView();
    }


    @Override
    protected void initView() {
        super.initView();
        initActionBar();
        // Static flag that stays 1 while this screen is alive; onDestroy resets it to 0.
        HomeActivity.inLogin = 1;
        // Clears any previous session before login; the login branch of onResponse writes a new
        // token under the same key.
        SPUtils.getInstance("loginInfo").put("token", "");
        SPUtils.getInstance("loginInfo").put("uploadPath", "");//清除token
        loginPsw_xieyi = findViewById(R.id.loginPsw_xieyi);
        loginPsw_phone = findViewById(R.id.loginPsw_phone);
        loginPsw_psw = findViewById(R.id.loginPsw_psw);
        loginPsw_loginBtn = findViewById(R.id.loginPsw_loginBtn);
        loginPsw_byCode = findViewById(R.id.loginPsw_byCode);
        loginPsw_fogetPsw = findViewById(R.id.loginPsw_fogetPsw);
        loginPsw_goDelivery = findViewById(R.id.loginPsw_goDelivery);
        login_IP = findViewById(R.id.login_IP);
        login_qhIP = findViewById(R.id.login_qhIP);
        loginPsw_pswL = findViewById(R.id.loginPsw_pswL);

        loginPsw_eye = findViewById(R.id.loginPsw_eye);
        agree_img = findViewById(R.id.agree_img);

        findViewById(R.id.loginPsw_eyeBtn).setOnClickListener(this);
        findViewById(R.id.agree_user).setOnClickListener(this);
        findViewById(R.id.agree_yinsi).setOnClickListener(this);

        login_qhIP.setOnClickListener(v -> {
            String url = "http" + "://" + login_IP.getText().toString() + "/emson";
            SPUtils.getInstance().put("IP", url);
            ConstNumbers.URL.setIP(url);
            ToastUtils.showLong(url);
        });

        loginPsw_xieyi.setOnClickListener(this);
        loginPsw_loginBtn.setOnClickListener(this);
        loginPsw_byCode.setOnClickListener(this);
        loginPsw_fogetPsw.setOnClickListener(this);
        loginPsw_goDelivery.setOnClickListener(this);
        findViewById(R.id.agreeBtn).setOnClickListener(this);


        loginPsw_phone.setOnFocusChangeListener(focusChangeListener);
        loginPsw_psw.setOnFocusChangeListener(focusChangeListener);

        // The closed-eye icon matches the initial hidden-password state.
        Glide.with(this).load(R.mipmap.eye2).into(loginPsw_eye);

    }

    @Override
    public void onClick(View v) {
        // The guard applies to every button here, including the checkbox and the eye toggle, so a
        // quick second tap is dropped.
        if (OnclicUtils.isFastClick()) /* 防止快速点击*/ return;
        switch (v.getId()) {
            case R.id.agreeBtn:
                // The image is chosen from the old value before the flip: unchecked (false) loads
                // select2, then isSelect becomes true, so select2 is the checked image.
                Glide.with(this).load(isSelect ? R.mipmap.select2 : R.mipmap.select1).into(agree_img);
                isSelect = !isSelect;
                break;
            case R.id.agree_user:
                Intent intent2 = new Intent(this, WebActivity.class);
                intent2.putExtra("title", "用户协议");
                intent2.putExtra("url", ConstNumbers.URL.USER_AGREEMENT);
                ActivityUtils.startActivity(intent2);
                break;
            case R.id.agree_yinsi:
                Intent intent1 = new Intent(this, WebActivity.class);
                intent1.putExtra("title", "隐私协议");
                intent1.putExtra("url", ConstNumbers.URL.YINSI_AGREEMENT);
                ActivityUtils.startActivity(intent1);
                break;
            case R.id.loginPsw_loginBtn:
                commitData();//检测
                break;
            case R.id.loginPsw_byCode:
                // Each navigation case finishes this screen, which triggers onDestroy and resets
                // inLogin.
                Intent intent = new Intent(this, LoginPhoneActivity.class);
                ActivityUtils.startActivity(intent);
                finish();
                break;
            case R.id.loginPsw_fogetPsw:
                Intent intent4 = new Intent(this, ForgetPsw1Activity.class);
                ActivityUtils.startActivity(intent4);
                finish();
                break;

            case R.id.loginPsw_goDelivery:
                Intent intent5 = new Intent(this, RegisterDeliveryActivity.class);
                ActivityUtils.startActivity(intent5);
                finish();
                break;

            case R.id.loginPsw_eyeBtn:
                if (isShowPwd/*显示密码*/) {
                    isShowPwd = false;
                    Glide.with(this).load(R.mipmap.eye2).into(loginPsw_eye);
                    loginPsw_psw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    isShowPwd = true;
                    Glide.with(this).load(R.mipmap.eye1).into(loginPsw_eye);
                    // HideReturnsTransformationMethod shows the password as plain text;
                    // PasswordTransformationMethod above masks it again.
                    loginPsw_psw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
        }
    }


    /*****************************************************************

     检测并提交登录数据

     ******************************************************************/

    private void commitData() {
        // Checks run in this order. The first one that fails shows a toast and returns before the
        // loading popup or any request is started.
        if (StringUtils.isEmpty(loginPsw_phone.getText().toString())) {
            ToastUtils.showShort("请先输入手机号");
            return;
        }
        if (StringUtils.isEmpty(loginPsw_psw.getText().toString())) {
            ToastUtils.showShort("请输入密码");
            return;
        }
        // Rejects any password that EmojiUtil.isEmoji flags, with the same message as a wrong
        // password.
        if (EmojiUtil.isEmoji(loginPsw_psw.getText().toString())) {
            ToastUtils.showShort("密码错误,请重新输入");
            return;
        }
        if (!CheckPhone.isPhoneNumberValid(loginPsw_phone.getText().toString())) {
            ToastUtils.showShort("请输入正确的手机号");
            return;
        }
        if (!isSelect) {
            ToastUtils.showShort("请阅读并勾选相关协议");
            return;
        }

        // 显示加载动画
        if (loadingPopupView == null) {
            loadingPopupView = LoadingView.loading(LoginPswActivity.this);
        } else {
            loadingPopupView.show();
        }
        // If no callback has cleared the popup within 3000 ms, message 3001 dismisses it in
        // handler; if the popup is already null, the message does nothing.
        handler.sendEmptyMessageDelayed(3001, 3000);//超时

        // These same fields are serialized and signed with the api key and ToJson.getDate();
        // GetJson.getLogin then sends them together with that sign. The values are trimmed here,
        // although the checks above used the untrimmed text.
        String inputStr = InputToJson.getLogin(loginPsw_phone.getText().toString().trim(), "PWD_LOGIN", "", loginPsw_psw.getText().toString().trim());
        String sign = ToJson.getApiSecret(ConstNumbers.URL.api_key, inputStr, ToJson.getDate());
        // The path passed here comes back as the url argument that onResponse switches on. The
        // token argument is empty because no session exists yet.
        NewsPagerProtocol.loadData(LoginPswActivity.this, "/appIRidr/loginByCode.do", GetJson.getLogin(loginPsw_phone.getText().toString().trim(), "PWD_LOGIN", "", loginPsw_psw.getText().toString().trim(), sign), "", this);
    }

    /*****************************************************************************************
     进行网络请求结果处理
     *****************************************************************************************/

    @Override
    public void onError(Call call, Exception e, int id, final String url) {
        // 关闭加载动画
        if (loadingPopupView != null) {
            // On failure the popup is only dismissed; no message is shown to the user.
            loadingPopupView.dismiss();
            loadingPopupView = null;
        }
    }

    @Override
    public void onResponse(final String response, int id, final String url) {

        // 关闭加载动画
        if (loadingPopupView != null) {
            loadingPopupView.dismiss();
            loadingPopupView = null;
        }
        // Routes each reply by the request path given to loadData.
        switch (url) {
            case "/appIRidr/loginByCode.do":
                LogUtils.file("Login By Psw response received");
                try {
                    JSONObject obj = new JSONObject(response);
                    // Only resultCode "01" counts as success; any other code shows the server's
                    // message as a toast.
                    if (obj.optString("resultCode").equals("01")) {
                        JSONObject object = obj.optJSONObject("data");
                        // Each field is read with optString, so any missing key is stored as an
                        // empty string.
                        String isLearnPpt = object.optString("isLearnPpt");
                        String isAuth = object.optString("isAuth");
                        String tk = object.optString("tk");
                        String isArea = object.optString("isArea");
                        String isUpload = object.optString("isUpload");
                        String isAnswer = object.optString("isAnswer");
                        String uploadPath = object.optString("uploadPath");

                        SPUtils.getInstance("loginInfo").put("token", tk);
                        SPUtils.getInstance("loginInfo").put("isLearnPpt", isLearnPpt);
                        SPUtils.getInstance("loginInfo").put("isAuth", isAuth);
                        SPUtils.getInstance("loginInfo").put("isArea", isArea);
                        SPUtils.getInstance("loginInfo").put("isUpload", isUpload);
                        SPUtils.getInstance("loginInfo").put("isAnswer", isAnswer);
                        SPUtils.getInstance("loginInfo").put("uploadPath", uploadPath);

                        // Static flag on HomeActivity, set only after a successful login.
                        HomeActivity.isGpsUp = true;
                        String aliass = object.optString("alias");
                        // The alias is registered only when non-empty; push is resumed first, and
                        // mAliasCallback handles the result.
                        if (!StringUtils.isEmpty(object.optString("alias"))) {
                            JPushInterface.resumePush(getApplicationContext());
                            JPushInterface.setAlias(this, aliass, mAliasCallback);//设置别名
                        }
                        // Closes this screen after the session data is stored; no other screen is
                        // started here.
                        finish();

                    } else {
                        ToastUtils.showShort(obj.optString("message"));
                    }

                } catch (JSONException e) {
                    // A malformed response is only printed; the popup is already gone and no
                    // message is shown.
                    e.printStackTrace();
                }
                break;
            // Handles the reply to getLineServiceUrl. ykfUrl is saved as service_url only when
            // non-empty, and a non-"01" result is ignored without a message.
            case "/appIRidr/ridInfo.do":
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.optString("resultCode").equals("01")) {
                        JSONObject object = obj.optJSONObject("data");
                        if (!StringUtils.isEmpty(object.optString("ykfUrl"))) {
                            SPUtils.getInstance("loginInfo").put("service_url", object.optString("ykfUrl"));
                        }
                        finish();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

        }
    }


    /**
     * 极光推送别名设置回调，网络可用时超时重试
     */

    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            // Code 0 does nothing and 6002 retries; every other code is ignored.
            switch (code) {
                case 0:
                    break;
                case 6002:
                    if (ExampleUtil.isConnected(getApplicationContext())) {
                        // Retries with the same alias and this same callback, but only while
                        // connected, so the retry can repeat on each 6002.
                        JPushInterface.setAlias(LoginPswActivity.this, alias, mAliasCallback);
                    }
                    break;

            }

        }
    };

    /*****************************************************************************************
     获取骑手信息中的客服地址
     *****************************************************************************************/

    private void getLineServiceUrl() {
        // Reads the token saved by the login branch and sends it both in the signed body and as
        // the token argument of loadData.
        String token = SPUtils.getInstance("loginInfo").getString("token");
        String s = InputToJson.getToken(token);
        String sign = ToJson.getApiSecret(ConstNumbers.URL.api_key, s, ToJson.getDate());
        NewsPagerProtocol.loadData(this, "/appIRidr/ridInfo.do", GetJson.getToken(token, sign), token, this);
    }

    /*****************************************************************************************
     UI动作
     *****************************************************************************************/

    View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The password field's underline is drawn on its wrapping layout loginPsw_pswL, so
            // that layout's background changes; the phone field changes its own background.
            if (v.getId() == R.id.loginPsw_psw) {
                if (hasFocus/*得到焦点*/) {
                    loginPsw_pswL.setBackgroundResource(R.drawable.et_login_boomselectline);
                } else {
                    loginPsw_pswL.setBackgroundResource(R.drawable.et_login_boomnoselectline);
                }
            } else {
                if (hasFocus/*得到焦点*/) {
                    v.setBackgroundResource(R.drawable.et_login_boomselectline);
                } else {
                    v.setBackgroundResource(R.drawable.et_login_boomnoselectline);
                }
            }
        }
    };

    /**
     * Created while the activity is built, so it runs on that thread's looper and can touch the
     * popup directly.
     */
    Handler handler = new Handler() {//消息传递
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 3001://取消loading
                    if (loadingPopupView != null) {
                        loadingPopupView.dismiss();//取消动画
                        loadingPopupView = null;//清空
                    }
                    break;
            }
            super.handleMessage(message);
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending 3001 timeout so it cannot run after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        HomeActivity.inLogin = 0;
    }
}
