/*
 * First step of the password reset. On every resume it fetches rider info and, when a phone number
 * is on file, fills the phone field and locks it. The user requests an SMS code through
 * /appIRidr/sendSms.do, then submits the number and the code with the "CHK" tag to
 * /appIRidr/riderUpdPwdz.do. A successful check yields a jmStr value, which is handed with the
 * phone number to ResetRegistPSW2Activity; that screen later closes this page through the
 * CacheActivity registration made in initView. All three requests share one signing pattern and
 * one onResponse that dispatches on the path.
 */
package com.dradelio.hjrider.setting.reset_registPSW;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.person.PersonDataBean;
import com.dradelio.hjrider.untils.CacheActivity;
import com.dradelio.hjrider.untils.CheckPhone;
import com.dradelio.hjrider.untils.CountDownTimerUtils;
import com.dradelio.hjrider.untils.ToJson;
import com.dradelio.hjrider.untils.globalv.BaseActivity;
import com.dradelio.hjrider.untils.net.ConstNumbers;
import com.dradelio.hjrider.untils.net.GetJson;
import com.dradelio.hjrider.untils.net.InputToJson;
import com.dradelio.hjrider.untils.net.NewsPagerProtocol;
import com.dradelio.hjrider.untils.view.OnclicUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重置注册密码第一页
 */
public class ResetRegistPSWActivity extends BaseActivity implements View.OnClickListener, NewsPagerProtocol.Callback {

    private EditText resetRegPSW_phone;//手机号
    private EditText resetRegPSW_code;//验证码
    private TextView resetRegPSW_getcode;//获取验证码
    private TextView resetRegPSW_commitBtn;//提交验证码
    /**
     * Created only once a code has been sent; onDestroy cancels it if present.
     */
    private CountDownTimerUtils mCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reset_regist_psw);

        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_phone;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftImageRes(R.mipmap.back);
        setLeftTextOrImageListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        initActionBar();

        // Registering here lets ResetRegistPSW2Activity finish this page by class after the new
        // password is saved.
        CacheActivity.addActivity(this);

        resetRegPSW_phone = (EditText) findViewById(R.id.resetRegPSW_phone);
        resetRegPSW_code = (EditText) findViewById(R.id.resetRegPSW_code);
        resetRegPSW_getcode = (TextView) findViewById(R.id.resetRegPSW_getcode);
        resetRegPSW_commitBtn = (TextView) findViewById(R.id.resetRegPSW_commitBtn);

        resetRegPSW_getcode.setOnClickListener(this);
        resetRegPSW_commitBtn.setOnClickListener(this);

        resetRegPSW_phone.setOnFocusChangeListener(focusChangeListener);
        resetRegPSW_code.setOnFocusChangeListener(focusChangeListener);
    }

    // 输入框选中未选中状态绑定
    View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // 获取焦点
            if (hasFocus) {
                v.setBackgroundResource(R.drawable.et_login_boomselectline);
                // 失去焦点
            } else {
                v.setBackgroundResource(R.drawable.et_login_boomnoselectline);
            }
        }
    };

    @Override
    public void onClick(View v) {
        if (OnclicUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_left_imageview:
                //返回按钮
                CacheActivity.finishSingleActivity(this);
                finish();
                break;
            case R.id.resetRegPSW_getcode:
                // 获取验证码
                getVerificationCode();
                break;
            case R.id.resetRegPSW_commitBtn:
                // 验证码核对
                getCheckPhoneCode();
                break;

        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Fetching in onResume rather than onCreate refreshes the phone field each time the page
        // returns to the foreground, including when coming back from the second step.
        getUserData();
    }

    @Override
    protected void onDestroy() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        // Only a real finish unregisters the page; destruction for a configuration change leaves
        // the CacheActivity entry in place.
        if (isFinishing()) {
            CacheActivity.finishSingleActivity(this);
        }
        super.onDestroy();
    }

    /**
     * 获取用户信息
     */
    private void getUserData() {

        SPUtils spUtils = SPUtils.getInstance("loginInfo");
        String token = spUtils.getString("token");

        // Rider info needs only the token, so the token alone forms both the signature source and
        // the body.
        String sourceStr = InputToJson.getToken(token);

        String apiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key, sourceStr, ToJson.getDate());

        String resultStr = GetJson.getToken(token, apiSecret);

        NewsPagerProtocol.loadData(this, "/appIRidr/ridInfo.do", resultStr, token, this);

    }

    /**
     * 获取验证码
     */
    private void getVerificationCode() {

        //获取输入框的手机号
        String phoneNumber = resetRegPSW_phone.getText().toString();

        //判断手机号是否为空
        if (StringUtils.isEmpty(phoneNumber)) {
            ToastUtils.showShort("请先输入手机号");
            return;
        }
        //判断手机号是否合法
        if (!CheckPhone.isPhoneNumberValid(phoneNumber)) {
            ToastUtils.showShort("请先输入正确的手机号");
            return;
        }

        // The token is still read because loadData takes it, even though the SMS body below is
        // built without it.
        SPUtils spUtils = SPUtils.getInstance("loginInfo");
        String token = spUtils.getString("token");

        // The SMS body carries the phone number and the "2" tag but no token, and the same two
        // values feed the secret source so that they match.
        String tempSourceStr = InputToJson.getCodeNoToken(resetRegPSW_phone.getText().toString(), "2");

        String apiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key, tempSourceStr, ToJson.getDate());

        String resultStr = GetJson.getCodeNoToken(resetRegPSW_phone.getText().toString(), "2", apiSecret);

        //发送验证码
        NewsPagerProtocol.loadData(this, "/appIRidr/sendSms.do", resultStr, token, this);


    }

    /**
     * 验证码核对
     */
    private void getCheckPhoneCode() {

        String phoneNumber = resetRegPSW_phone.getText().toString();
        String vCode = resetRegPSW_code.getText().toString();

        if (StringUtils.isEmpty(phoneNumber)) {
            ToastUtils.showShort("请先输入手机号");
            return;
        }

        if (!CheckPhone.isPhoneNumberValid(phoneNumber)) {
            ToastUtils.showShort("请先输入正确的手机号");
            return;
        }

        // The code's format is not checked locally; only emptiness blocks the request.
        if (StringUtils.isEmpty(vCode)) {
            ToastUtils.showShort("请先输入验证码");
            return;
        }

        SPUtils spUtils = SPUtils.getInstance("loginInfo");
        String token = spUtils.getString("token");

        // This sends the "CHK" tag to the same path that the second step later calls with "UPD";
        // each reply reaches the activity that sent it because this activity is passed as the
        // callback.
        String tempSourceStr = InputToJson.checkRegPSWVCode(token, phoneNumber, "CHK", vCode);

        String apiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key, tempSourceStr, ToJson.getDate());

        String resultStr = GetJson.checkRegPSWVCode(token, phoneNumber, "CHK", vCode, apiSecret);

        NewsPagerProtocol.loadData(this, "/appIRidr/riderUpdPwdz.do", resultStr, token, this);

    }

    @Override
    public void onError(Call call, Exception e, int id, String url) {

    }

    @Override
    public void onResponse(String response, int id, String url) {

        JSONObject jObj = null;
        switch (url) {
            case "/appIRidr/sendSms.do":
                try {
                    jObj = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Any result code other than "01" shows the server message and leaves the button
                // usable.
                if (jObj.optString("resultCode").equals("01")) {

                    // 用户点击获取验证码之后设置为不可点状态,60秒后再重新输入并且更改按钮背景
                    mCountDownTimer = new CountDownTimerUtils(resetRegPSW_getcode, 60000, 1000);
                    mCountDownTimer.start();

                } else {
                    ToastUtils.showShort(jObj.optString("message"));
                }
                break;
            case "/appIRidr/riderUpdPwdz.do":
                try {
                    jObj = new JSONObject(response);
                    if (jObj.optString("resultCode").equals("01")) {
                        //解析回参
                        JSONObject jsonObject = jObj.optJSONObject("data");
                        String jmInfo = jsonObject.optString("jmStr");

                        Intent intent = new Intent(ResetRegistPSWActivity.this, ResetRegistPSW2Activity.class);
                        intent.putExtra("jmInfo", jmInfo);
                        intent.putExtra("phoneNumber", resetRegPSW_phone.getText().toString());
                        ActivityUtils.startActivity(intent);

                    } else {
                        ToastUtils.showShort(jObj.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case "/appIRidr/ridInfo.do":
                // This reply is parsed with Gson into PersonDataBean rather than JSONObject, so
                // the result code, message and phone number come from its getters.
                Gson gson = new Gson();
                PersonDataBean table = gson.fromJson(response, PersonDataBean.class);

                if (table.getResultCode().equals("01")) {
                    // A success with no data leaves the phone field as it was.
                    if (table.getData() == null) {
                        break;
                    }

                    if (!StringUtils.isEmpty(table.getData().getPhoneNumber())) {
                        // A number on file is shown and made unfocusable, so the code goes to that
                        // number and the user cannot type another.
                        resetRegPSW_phone.setText(table.getData().getPhoneNumber());

                        resetRegPSW_phone.setFocusable(false);
                        resetRegPSW_phone.setFocusableInTouchMode(false);
                    } else {
                        // With no number on file the field is made editable again, which undoes a
                        // lock from an earlier resume, and it takes focus.
                        resetRegPSW_phone.setFocusableInTouchMode(true);
                        resetRegPSW_phone.setFocusable(true);
                        //并且获取焦点
                        resetRegPSW_phone.requestFocus();
                    }

                } else {
                    ToastUtils.showShort(table.getMessage());
                }
                break;
        }

    }
}
