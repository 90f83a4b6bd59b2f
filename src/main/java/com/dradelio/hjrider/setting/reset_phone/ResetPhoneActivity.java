/*
 * First step of changing the bound phone number: it verifies the old number with an SMS code. Each
 * onResume fetches the user profile; if a phone number is already bound, it is shown and locked,
 * otherwise the field becomes editable and takes focus. The get-code button requests a code of
 * type "RiPhOld" and, on success, starts a 60-second countdown on that button. The submit button
 * sends the phone and code for checking, and on success opens ResetPhoneCommitActivity. Replies
 * from all three requests are told apart by their request path in onResponse.
 */
package com.dradelio.hjrider.setting.reset_phone;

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

//更换手机号：验证旧手机
public class ResetPhoneActivity extends BaseActivity implements View.OnClickListener, NewsPagerProtocol.Callback {
    private EditText setPhone_phone;
    private EditText setPhone_code;
    private TextView setPhone_getcode;
    private TextView setPhone_commitBtn;
    /**
     * A new timer is created on each successful code request; onDestroy cancels the current one so
     * it stops updating the button after the screen is gone.
     */
    private CountDownTimerUtils mCountDownTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_phone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only at creation, so the phone field reflects the latest
        // profile whenever the user comes back to this screen.
        getUserData();
    }

    @Override
    protected void onDestroy() {
        if(mCountDownTimer!=null){
            mCountDownTimer.cancel();
        }
        // The screen is removed from CacheActivity only when it is actually finishing, matching
        // the addActivity call in initView.
        if(isFinishing()){
            CacheActivity.finishSingleActivity(this);
        }
        super.onDestroy();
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
        // Registers this screen with CacheActivity; onDestroy removes it again when finishing.
        CacheActivity.addActivity(this);
        setPhone_phone=findViewById(R.id.setPhone_phone);
        setPhone_code=findViewById(R.id.setPhone_code);
        setPhone_getcode=findViewById(R.id.setPhone_getcode);
        setPhone_commitBtn=findViewById(R.id.setPhone_commitBtn);
        setPhone_getcode.setOnClickListener(this);
        setPhone_commitBtn.setOnClickListener(this);
        // Both inputs share one listener that swaps the underline drawable between the focused and
        // unfocused versions.
        setPhone_phone.setOnFocusChangeListener(focusChangeListener);
        setPhone_code.setOnFocusChangeListener(focusChangeListener);
    }

    @Override
    public void onClick(View view) {
        if (OnclicUtils.isFastClick()) {
            return;
        }
        switch (view.getId()){
            case R.id.rl_left_imageview:
                finish();
                break;
            case R.id.setPhone_getcode://获取验证码
                getVerificationCode();
                break;
            case R.id.setPhone_commitBtn://提交
                getCheckOldPhoneCode();
                break;
        }
    }
    //获取验证码
    private void getVerificationCode(){
        // The number is not trimmed; CheckPhone decides whether it is valid.
        String phone=setPhone_phone.getText().toString();
        if(StringUtils.isEmpty(phone)){
            ToastUtils.showShort("请先输入手机号");
            return;
        }
        if(!CheckPhone.isPhoneNumberValid(phone)){
            ToastUtils.showShort("请先输入正确的手机号");
            return;
        }
        String token=SPUtils.getInstance("loginInfo").getString("token");
        // The code type "RiPhOld" must be passed to both the payload and the request builder,
        // because the signature is computed over the payload.
        String json=InputToJson.getVCodeOld(token,phone,"RiPhOld");
        NewsPagerProtocol.loadData(this, "/appIUtil/getVerificationCode.do",
                GetJson.getVCodeOld(token,phone,"RiPhOld", ToJson.getApiSecret(ConstNumbers.URL.api_key, json, ToJson.getDate())), token, this);
    }
    //验证旧手机
    private void getCheckOldPhoneCode(){
        String phone=setPhone_phone.getText().toString();
        String code=setPhone_code.getText().toString();
        if(StringUtils.isEmpty(phone)){
            ToastUtils.showShort("请先输入手机号");
            return;
        }
        if(!CheckPhone.isPhoneNumberValid(phone)){
            ToastUtils.showShort("请先输入正确的手机号");
            return;
        }
        // The code is only checked for being non-empty; its length and format are left to the
        // server.
        if(StringUtils.isEmpty(code)){
            ToastUtils.showShort("请先输入验证码");
            return;
        }
        String token=SPUtils.getInstance("loginInfo").getString("token");
        String json=InputToJson.getCheckVCodeOld(token,phone,code);
        // A successful reply is handled by case 1 of onResponse, which opens the next step.
        NewsPagerProtocol.loadData(this, "/appIRidr/ckMapPh1.do",
                GetJson.getCheckVCodeOld(token,phone,code, ToJson.getApiSecret(ConstNumbers.URL.api_key, json, ToJson.getDate())), token, this);
    }

    /**
     * 输入框焦点监听
     */
    View.OnFocusChangeListener focusChangeListener=new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean isFocus) {
            if(isFocus){
                view.setBackgroundResource(R.drawable.et_login_boomselectline);
            }else{
                view.setBackgroundResource(R.drawable.et_login_boomnoselectline);
            }
        }
    };

    //获取用户数据，查看是否绑定有手机号
    private void getUserData() {
        String token = SPUtils.getInstance("loginInfo").getString("token");
        String json = InputToJson.getToken(token);
        NewsPagerProtocol.loadData(this, "/appIRidr/ridInfo.do",
                GetJson.getToken(token, ToJson.getApiSecret(ConstNumbers.URL.api_key, json, ToJson.getDate())), token, this);
    }
    @Override
    public void onError(Call call, Exception e, int id, String from) {

    }

    @Override
    public void onResponse(String response, int id, String from) {
        int i=-1;
        switch (from){
            case "/appIUtil/getVerificationCode.do"://获取验证码
                i=0;
                break;
            case "/appIRidr/ckMapPh1.do"://验证旧手机
                i=1;
                break;
            case "/appIRidr/ridInfo.do"://获取用户信息
                i=2;
                break;
        }
        switch (i){
            case 0:
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    String resultCode=jsonObject.optString("resultCode");
                    if(resultCode.equals("01")){
                        //获取验证码成功
                        mCountDownTimer=new CountDownTimerUtils(setPhone_getcode, 60000L, 1000L);
                        mCountDownTimer.start();
                    }else{
                        String message=jsonObject.optString("message");
                        ToastUtils.showShort(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    String resultCode=jsonObject.optString("resultCode");
                    if(resultCode.equals("01")){
                        //验证成功，可以设置新的手机号啦
                        ActivityUtils.startActivity(new Intent(this,ResetPhoneCommitActivity.class));
                    }else{
                        String message=jsonObject.optString("message");
                        ToastUtils.showShort(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                // The profile reply is parsed with Gson into PersonDataBean, while the other
                // replies are read as a JSONObject.
                PersonDataBean personDataBean=new Gson().fromJson(response,PersonDataBean.class);
                if(personDataBean.getResultCode().equals("01")){
                    if(personDataBean.getData()==null){
                        break;
                    }
                    if(!StringUtils.isEmpty(personDataBean.getData().getPhoneNumber())){
                        //已经绑定有手机号，此处直接显示手机号
                        setPhone_phone.setText(personDataBean.getData().getPhoneNumber());
                        // Disabling both focus flags locks the field, so only the bound number can
                        // be verified.
                        setPhone_phone.setFocusable(false);
                        setPhone_phone.setFocusableInTouchMode(false);
                    }else{
                        //未绑定有手机号，需要手动填写手机号
                        setPhone_phone.setFocusableInTouchMode(true);
                        setPhone_phone.setFocusable(true);
                        setPhone_phone.requestFocus();
                    }
                }else{
                    // A non-"01" result only shows the server message, and the field keeps its
                    // current state.
                    ToastUtils.showShort(personDataBean.getMessage());
                }
                break;
        }
    }
}
