/*
 * Runs the first step of password recovery: the rider enters a phone number, asks for an SMS code,
 * then submits the code for checking. Both requests are built the same way. InputToJson produces
 * the data string that ToJson.getApiSecret signs with the API key and the current date, and
 * GetJson produces the parameters that NewsPagerProtocol.loadData sends with that sign. Replies
 * come back to onResponse, keyed by request path. A successful check starts ForgetPsw2Activity
 * with the returned jmStr and the phone number, and this screen stays registered in CacheActivity
 * so that step can close it.
 */
package com.dradelio.hjrider.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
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

public class ForgetPsw1Activity extends BaseActivity implements View.OnClickListener, NewsPagerProtocol.Callback {
    private TextView forgetPsw1_getcode;
    private EditText forgetPsw1_code;
    private EditText forgetPsw1_phone;
    private TextView forgetPsw1_nextBtn;
    /**
     * Created only after a successful SMS request and cancelled in onDestroy, so it stays null
     * until a code has been sent.
     */
    private CountDownTimerUtils mCountDownTimer;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_psw1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because its findViewById calls need the inflated
        // views.
        setContentView(R.layout.activity_forget_psw1);
        initView();
    }

    @Override
    protected void onDestroy() {
        if(mCountDownTimer!=null){
            mCountDownTimer.cancel();
        }
        if(isFinishing()){
            // Removed from CacheActivity only when the activity is really finishing, not when it
            // is destroyed and recreated for a configuration change.
            CacheActivity.finishSingleActivity(this);
        }
        super.onDestroy();
    }

    @Override
    protected void initView() {
        super.initView();
        // Registering here lets ForgetPsw2Activity close this screen by class once the password
        // has been changed.
        CacheActivity.addActivity(this);
        forgetPsw1_nextBtn = (TextView) findViewById(R.id.forgetPsw1_nextBtn);
        forgetPsw1_getcode = (TextView) findViewById(R.id.forgetPsw1_getcode);
        forgetPsw1_code = (EditText) findViewById(R.id.forgetPsw1_code);
        forgetPsw1_phone = (EditText) findViewById(R.id.forgetPsw1_phone);
        forgetPsw1_nextBtn.setOnClickListener(this);
        forgetPsw1_getcode.setOnClickListener(this);
        forgetPsw1_code.setOnFocusChangeListener(focusChangeListener);
        forgetPsw1_phone.setOnFocusChangeListener(focusChangeListener);
    }
    /**
     * Shared by both inputs; it swaps the underline drawable between the selected and unselected
     * look as focus moves.
     */
    View.OnFocusChangeListener focusChangeListener=new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if(hasFocus){
                v.setBackgroundResource(R.drawable.et_login_boomselectline);
            }else{
                v.setBackgroundResource(R.drawable.et_login_boomnoselectline);
            }
        }
    };
    @Override
    public void onClick(View v) {
        // Clicks for which isFastClick reports true are dropped entirely, so a quick double tap
        // does not send the same request twice.
        if (!OnclicUtils.isFastClick()) {
            switch (v.getId()){
                case R.id.forgetPsw1_getcode:
                    // Phone checks run in order, empty first and then format via CheckPhone; the
                    // SMS request is sent only when both pass.
                    if(StringUtils.isEmpty(forgetPsw1_phone.getText().toString())){
                        ToastUtils.showShort("请先输入手机号");
                    }else {
                        if(!CheckPhone.isPhoneNumberValid(forgetPsw1_phone.getText().toString())){
                            ToastUtils.showShort("请输入正确的手机号");
                        }else {
                            // The same phone and "2" go to both builders, so the signed data
                            // string covers the same values as the parameters actually sent.
                            String data = InputToJson.getCodeNoToken(forgetPsw1_phone.getText().toString(), "2");
                            String sign = ToJson.getApiSecret(ConstNumbers.URL.api_key, data, ToJson.getDate());
                            NewsPagerProtocol.loadData(this, "/appIRidr/sendSms.do", GetJson.getCodeNoToken(forgetPsw1_phone.getText().toString(), "2", sign), "", this);
                        }

                    }
                    break;
                case R.id.forgetPsw1_nextBtn:
                    netCheckData();
                    break;
            }
        }
    }

    /**
     * 验证码校验
     */
    private void netCheckData() {
        // Checks run empty phone, empty code, then phone format; each failure shows one toast and
        // stops, so no request is sent.
        if(StringUtils.isEmpty(forgetPsw1_phone.getText().toString())){
            ToastUtils.showShort("请先输入手机号");
        }else {
            if(StringUtils.isEmpty(forgetPsw1_code.getText().toString())){
                ToastUtils.showShort("请先输入验证码");
            }else {
                if(!CheckPhone.isPhoneNumberValid(forgetPsw1_phone.getText().toString())){
                    ToastUtils.showShort("请输入正确的手机号");
                }else {
                    // Uses the same path as the password update in ForgetPsw2Activity, which
                    // passes "UPD" where this call passes "CHK".
                    String data = InputToJson.checkRegPSWVCode("", forgetPsw1_phone.getText().toString(), "CHK", forgetPsw1_code.getText().toString());
                    String sign = ToJson.getApiSecret(ConstNumbers.URL.api_key, data, ToJson.getDate());
                    NewsPagerProtocol.loadData(this, "/appIRidr/riderUpdPwdz.do", GetJson.checkRegPSWVCode("", forgetPsw1_phone.getText().toString(), "CHK", forgetPsw1_code.getText().toString(), sign), "", this);
                }

            }

        }
    }
    @Override
    public void onResponse(String response, int id, String clazzName) {
        // clazzName is the path that was given to loadData, so each case handles the reply to one
        // request.
        switch (clazzName){
            case "/appIRidr/sendSms.do":
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Any resultCode other than "01" shows the server's message and leaves the
                    // get-code button as it is.
                    if (jsonObject.optString("resultCode").equals("01")) {
                        // 60 * 1000 ms in total with 1000 ms ticks gives 60 one-second steps on
                        // the get-code button.
                        mCountDownTimer=new CountDownTimerUtils(forgetPsw1_getcode, 60* 1000, 1000);
                        mCountDownTimer.start();
                    } else {
                        ToastUtils.showShort(jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "/appIRidr/riderUpdPwdz.do":
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optString("resultCode").equals("01")) {
                       // The jmStr value inside data is passed on unchanged as the "jmInfo" extra,
                       // together with the phone number as it reads in the field when the reply
                       // arrives.
                       JSONObject jsonObject2=jsonObject.optJSONObject("data");
                        String jmStr=jsonObject2.optString("jmStr");
                        Intent intent=new Intent(this,ForgetPsw2Activity.class);
                        intent.putExtra("jmInfo",jmStr);
                        intent.putExtra("phoneNumber",forgetPsw1_phone.getText().toString());
                        ActivityUtils.startActivity(intent);
                    } else {
                        ToastUtils.showShort(jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onError(Call call, Exception e, int id, String clazzName) {

    }
}
