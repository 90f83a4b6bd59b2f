/*
 * Handles the first step of setting or changing the payment password: the user requests an SMS
 * code for a phone number and submits it for checking. onClick sends either the code request or
 * the check, both signed and carrying the stored token. onResponse tells the two apart by path. A
 * successful code request starts a 60-second countdown on the get-code button. A successful check
 * opens PswCommitActivity with the server's jmStr and the phone number. The screen registers with
 * CacheActivity so PswCommitActivity can close it after the password is saved.
 */
package com.dradelio.hjrider.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.untils.CacheActivity;
import com.dradelio.hjrider.untils.CountDownTimerUtils;
import com.dradelio.hjrider.untils.ToJson;
import com.dradelio.hjrider.untils.globalv.BaseActivity;
import com.dradelio.hjrider.untils.net.ConstNumbers;
import com.dradelio.hjrider.untils.net.GetJson;
import com.dradelio.hjrider.untils.net.InputToJson;
import com.dradelio.hjrider.untils.net.NewsPagerProtocol;
import com.dradelio.hjrider.untils.view.OnclicUtils;

import java.util.Objects;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPayPswActivity extends BaseActivity implements View.OnClickListener,  NewsPagerProtocol.Callback {


    private TextView setPsw_getcode, setPsw_commitBtn, setPsw_title;
    private EditText setPsw_phone, setPsw_code;
    /**
     * Created only after a successful code request, so it stays null until then. onDestroy checks
     * for that.
     */
    private CountDownTimerUtils mCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pay_psw);
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_pay_psw;
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the countdown from updating setPsw_getcode after the screen is gone.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        // The screen is removed from CacheActivity only when it is actually finishing, not when it
        // is destroyed for a configuration change.
        if (isFinishing()) {
            CacheActivity.finishSingleActivity(this);
        }
        super.onDestroy();
    }

    @Override
    protected void initView() {
        super.initView();
        initActionBar();
        // Registering here lets PswCommitActivity close this screen by class once the new password
        // is accepted.
        CacheActivity.addActivity(this);
        setPsw_commitBtn = (TextView) findViewById(R.id.setPsw_commitBtn);
        setPsw_phone = (EditText) findViewById(R.id.setPsw_phone);
        setPsw_getcode = (TextView) findViewById(R.id.setPsw_getcode);
        setPsw_code = (EditText) findViewById(R.id.setPsw_code);
        setPsw_title = (TextView) findViewById(R.id.setPsw_title);
        SPUtils instance = SPUtils.getInstance("loginInfo");
        String isSetpayPsw = instance.getString("isSetpayPsw", "");
        // Same "Y" flag that PswCommitActivity writes after success. It picks the change title
        // over the set title.
        if (!StringUtils.isEmpty(isSetpayPsw) && isSetpayPsw.equals("Y")) {
            setPsw_title.setText("修改支付密码");
        } else {
            setPsw_title.setText("设置支付密码");
        }
        setPsw_commitBtn.setOnClickListener(this);
        setPsw_getcode.setOnClickListener(this);
        setPsw_phone.setOnFocusChangeListener(focusChangeListener);
        setPsw_code.setOnFocusChangeListener(focusChangeListener);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftImageRes(R.mipmap.back);

        setLeftTextOrImageListener(this);
    }

    @Override
    public void onClick(View v) {
        if (OnclicUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.setPsw_commitBtn:
                getCheckPswCode();
                break;
            case R.id.setPsw_getcode:
                getVerificationCode();
                break;
            case R.id.rl_left_imageview:
                finish();
                break;
        }
    }

    private void getVerificationCode() {
        // Only emptiness is checked, and the phone text is sent as typed.
        if (StringUtils.isEmpty(setPsw_phone.getText().toString())) {
            ToastUtils.showShort("请先输入手机号");
            return;
        }
        SPUtils instance = SPUtils.getInstance("loginInfo");
        String token = instance.getString("token");
        String phone = setPsw_phone.getText().toString();
        // "RiPayPw" goes into both the signed payload and the GetJson body. The token is also
        // passed to loadData.
        String json = InputToJson.getVCodeOld(token, phone, "RiPayPw");
        NewsPagerProtocol.loadData(this, "/appIUtil/getVerificationCode.do",
                GetJson.getVCodeOld(token, phone, "RiPayPw", ToJson.getApiSecret(ConstNumbers.URL.api_key, json, ToJson.getDate())), token, this);
    }

    private void getCheckPswCode() {
        String cellPhone = setPsw_phone.getText().toString();
        String forgetPswCode = setPsw_code.getText().toString();
        // The phone is checked before the code, so with both fields empty only the phone prompt
        // shows.
        if (StringUtils.isEmpty(cellPhone)) {
            ToastUtils.showShort("请先输入手机号");
            return;
        }
        if (StringUtils.isEmpty(forgetPswCode)) {
            ToastUtils.showShort("请先输入验证码");
            return;
        }
        SPUtils instance = SPUtils.getInstance("loginInfo");
        String token = instance.getString("token");
        String json = InputToJson.getCheckVCodeOld(token, cellPhone, forgetPswCode);
        NewsPagerProtocol.loadData(this, "/appIRidr/ckPayPw1.do",
                GetJson.getCheckVCodeOld(token, cellPhone, forgetPswCode, ToJson.getApiSecret(ConstNumbers.URL.api_key, json, ToJson.getDate())), token, this);
    }


    /**
     * 监听输入框获取焦点改变背景
     */
    View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                //获取焦点
                v.setBackgroundResource(R.drawable.et_login_boomselectline);
            } else {
                v.setBackgroundResource(R.drawable.et_login_boomnoselectline);
                //失去焦点
            }
        }
    };


    @Override
    public void onResponse(String response, int id, String iUrl) {
        Objects.requireNonNull(iUrl);
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Any result code other than "01" shows the server message for either request and goes
            // no further.
            if (!jsonObject.optString("resultCode").equals("01")) {
                ToastUtils.showShort(jsonObject.optString("message"));
            } else if (iUrl.equals("/appIUtil/getVerificationCode.do")) {
                // 60000 ms total with 1000 ms ticks gives 60 one-second steps on the get-code
                // button.
                mCountDownTimer = new CountDownTimerUtils(setPsw_getcode, 60000L, 1000L);
                mCountDownTimer.start();
            } else if (iUrl.equals("/appIRidr/ckPayPw1.do")) {
                //验证成功，设置新的支付密码
                Intent intent = new Intent(this, PswCommitActivity.class);
                // jmStr from the check response becomes the jmInfo extra that PswCommitActivity
                // sends with the new password. The phone is read from the field again here, so an
                // edit made after the check changes the number passed on.
                intent.putExtra("jmInfo", jsonObject.optJSONObject("data").optString("jmStr"));
                intent.putExtra("phoneNumber", setPsw_phone.getText().toString());
                ActivityUtils.startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Call call, Exception e, int id, String iUrl) {

    }
}
