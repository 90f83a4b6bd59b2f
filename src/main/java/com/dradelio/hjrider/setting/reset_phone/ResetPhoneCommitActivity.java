/*
 * Lets a logged-in rider bind a new phone number: the user types a number, requests an SMS code,
 * then submits the number and the code together. Both requests follow one pattern. They read the
 * saved token from the "loginInfo" preferences, compute an API secret over a source string, build
 * the body from the same values plus that secret, and post through NewsPagerProtocol with this
 * activity as the callback. onResponse tells the two replies apart by path. It starts a 60-second
 * countdown on the code button after a successful send, and after a successful check it closes
 * both this screen and ResetPhoneActivity.
 */
package com.dradelio.hjrider.setting.reset_phone;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dradelio.hjrider.R;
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

public class ResetPhoneCommitActivity extends BaseActivity implements View.OnClickListener, NewsPagerProtocol.Callback{

    private EditText setPhone_commitPhone;
    private TextView setPhone_resetBtn;
    private EditText setPhone_commitCode;
    private TextView setPhone_commitGetcode;
    /**
     * Created only after a successful code request and null until then, which is why onDestroy
     * checks it before cancelling.
     */
    private CountDownTimerUtils mCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_phone_commit);

        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_phone_commit;
    }

    @Override
    protected void onDestroy() {
        // Stops a countdown that is still running on the code button before the activity goes
        // away.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void initView() {
        super.initView();
        initActionBar();

        setPhone_commitPhone = (EditText) findViewById(R.id.setPhone_commitPhone);
        setPhone_resetBtn = (TextView) findViewById(R.id.setPhone_resetBtn);
        setPhone_commitCode = (EditText) findViewById(R.id.setPhone_commitCode);
        setPhone_commitGetcode = (TextView) findViewById(R.id.setPhone_commitGetcode);

        setPhone_commitPhone = (EditText) findViewById(R.id.setPhone_commitPhone);

        setPhone_commitGetcode.setOnClickListener(this);
        setPhone_resetBtn.setOnClickListener(this);

        // One listener serves both fields because it styles whichever view it is handed.
        setPhone_commitCode.setOnFocusChangeListener(focusChangeListener);
        setPhone_commitPhone.setOnFocusChangeListener(focusChangeListener);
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

    /**
     * 获取验证码
     */
    private void getVerificationCode() {
        //获取用户输入的手机号
        String phoneNumber = setPhone_commitPhone.getText().toString();

        // The checks run in order, empty first and then format, so an empty field gets the "enter
        // phone number" toast rather than the "enter a correct number" one; either way no request
        // is sent.
        if (StringUtils.isEmpty(phoneNumber)) {
            ToastUtils.showShort("请先输入手机号");
            return;
        }

        if (!CheckPhone.isPhoneNumberValid(phoneNumber)) {
            ToastUtils.showShort("请先输入正确的手机号");
            return;
        }

        // The token saved at login is used three times: in the signature source, in the body and
        // as the request token.
        SPUtils spUtils = SPUtils.getInstance("loginInfo");
        String token = spUtils.getString("token");

        // The same token, number and "RiPhNew" tag go into the signature source here and into the
        // body on the GetJson call, so the secret is computed over the values actually sent.
        String sourceStr = InputToJson.getVCodeOld(token, phoneNumber, "RiPhNew");

        String apiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key, sourceStr, ToJson.getDate());

        String vCodeOld = GetJson.getVCodeOld(token, phoneNumber, "RiPhNew", apiSecret);

        // The path string also serves as the key that onResponse switches on, so it must stay
        // identical to that case label.
        NewsPagerProtocol.loadData(this, "/appIUtil/getVerificationCode.do", vCodeOld, token, this);

    }

    /**
     * 验证码核对/appIRidr/ckMapPh2.do
     */
    private void getResetPhone() {

        String phoneNumber = setPhone_commitPhone.getText().toString();
        String checkCode = setPhone_commitCode.getText().toString();

        if (StringUtils.isEmpty(phoneNumber)) {
            ToastUtils.showShort("请先输入手机号");
            return;
        }
        if (!CheckPhone.isPhoneNumberValid(phoneNumber)) {
            ToastUtils.showShort("请先输入正确的手机号");
            return;
        }
        // Unlike getVerificationCode, this also requires the SMS code, though its format is not
        // checked locally.
        if (StringUtils.isEmpty(checkCode)) {
            ToastUtils.showShort("请先输入短信验证码");
            return;
        }

        SPUtils spUtils = SPUtils.getInstance("loginInfo");
        String token = spUtils.getString("token");

        String sourceStr = InputToJson.getCheckVCodeOld(token, phoneNumber, checkCode);

        String apiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key, sourceStr, ToJson.getDate());

        String checkVCodeOld = GetJson.getCheckVCodeOld(token, phoneNumber, checkCode, apiSecret);

        NewsPagerProtocol.loadData(this, "/appIRidr/ckMapPh2.do", checkVCodeOld, token, this);

    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftImageRes(R.mipmap.back);

        setLeftTextOrImageListener(this);
    }

    @Override
    public void onClick(View v) {
        // When OnclicUtils reports a fast click the tap is ignored entirely and no branch below
        // runs.
        if (OnclicUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_left_imageview:
                finish();
                break;
            case R.id.setPhone_commitGetcode://获取验证码
                getVerificationCode();
                break;
            case R.id.setPhone_resetBtn://确定修改
                getResetPhone();
                break;
        }
    }

    @Override
    public void onError(Call call, Exception e, int id, String url) {
        // A transport failure on either request shows the same generic retry toast.
        ToastUtils.showShort("操作失败，请重新操作尝试");
    }

    @Override
    public void onResponse(String response, int id, String url) {
        JSONObject jObj = null;

        switch (url) {
            case "/appIUtil/getVerificationCode.do":
                try {
                    jObj = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Only resultCode "01" starts the countdown; any other code shows the server's
                // message and leaves the button tappable.
                if (jObj.optString("resultCode").equals("01")) {

                    // 用户点击获取验证码之后设置为不可点状态,60秒后再重新输入并且更改按钮背景
                    mCountDownTimer = new CountDownTimerUtils(setPhone_commitGetcode, 60000, 1000);
                    mCountDownTimer.start();

                } else {
                    ToastUtils.showShort(jObj.optString("message"));
                }

                break;
            case "/appIRidr/ckMapPh2.do":
                try {
                    jObj = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // On "01" a success toast is shown and the flow ends; otherwise the server message
                // is shown and the user can correct the code and submit again.
                if (jObj.optString("resultCode").equals("01")) {
                    ToastUtils.showShort("更换成功");

                    // This screen finishes first, and then the earlier ResetPhoneActivity is
                    // closed through CacheActivity so neither step of the rebinding flow remains
                    // open.
                    finish();

                    //关闭 解绑手机号的Activity
                    CacheActivity.finishSingleActivityByClass(ResetPhoneActivity.class);
                } else {
                    ToastUtils.showShort(jObj.optString("message"));
                }

                break;
        }


    }


}
