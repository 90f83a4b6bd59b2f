/*
 * Runs the second step of password recovery: the rider types the new password twice and submits it
 * with the phone number and the jmInfo value received from ForgetPsw1Activity. commitData
 * validates the two fields, signs the request data with the API key and the current date, and
 * sends it through NewsPagerProtocol.loadData. onResponse handles the reply. On success it closes
 * the first step through CacheActivity, opens LoginPswActivity and finishes itself.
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
import com.dradelio.hjrider.untils.EmojiUtil;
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

public class ForgetPsw2Activity extends BaseActivity implements View.OnClickListener, NewsPagerProtocol.Callback {
    private TextView forgetPsw2_commitBtn;
    private EditText forgetPsw2_psw1;
    private EditText forgetPsw2_psw2;
    /**
     * Both start empty and are filled from the launching intent in initView.
     */
    private String jmInfo="";
    private String phoneNumber="";
    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_psw2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because its findViewById calls need the inflated
        // views.
        setContentView(R.layout.activity_forget_psw2);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        forgetPsw2_commitBtn = (TextView) findViewById(R.id.forgetPsw2_commitBtn);
        forgetPsw2_psw1 = (EditText) findViewById(R.id.forgetPsw2_psw1);
        forgetPsw2_psw2 = (EditText) findViewById(R.id.forgetPsw2_psw2);
        // getStringExtra returns null when an extra is absent, and that null replaces the empty
        // default.
        jmInfo=getIntent().getStringExtra("jmInfo");
        phoneNumber=getIntent().getStringExtra("phoneNumber");
        forgetPsw2_psw1.setOnFocusChangeListener(focusChangeListener);
        forgetPsw2_psw2.setOnFocusChangeListener(focusChangeListener);
        forgetPsw2_commitBtn.setOnClickListener(this);
    }
    /**
     * Shared by both password fields; it swaps the underline drawable between the selected and
     * unselected look as focus moves.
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
        // Clicks for which isFastClick reports true are dropped, so a quick double tap does not
        // submit twice.
        if (!OnclicUtils.isFastClick()) {
            switch (v.getId()){
                case R.id.forgetPsw2_commitBtn:
                    commitData();
                    break;
            }
        }
    }

    /**
     * 忘记密码验证
     */
    private void commitData() {
        // Checks run in order: first field empty, second field empty, emoji in either field, then
        // mismatch. For example, "abc123" and "abc124" pass the first three checks and stop at the
        // mismatch toast.
        if(StringUtils.isEmpty(forgetPsw2_psw1.getText().toString())){
            ToastUtils.showShort("请设置新密码");
        }else {
            if(StringUtils.isEmpty(forgetPsw2_psw2.getText().toString())){
                ToastUtils.showShort("请二次确认新密码");
            }else {
                if(EmojiUtil.checkEmoji(new EditText[]{forgetPsw2_psw1, forgetPsw2_psw2})){
                    ToastUtils.showLong("输入内容含有非法字符,请重新输入");
                }else {
                    if(!forgetPsw2_psw1.getText().toString().equals(forgetPsw2_psw2.getText().toString())){
                        ToastUtils.showShort("两次输入的密码不一致，请确认后再提交");
                    }else {
                        // The first field's text is the password sent, and it equals the second at
                        // this point; identical arguments go to InputToJson and GetJson so the
                        // signature covers the values sent.
                        String data = InputToJson.subRegPSWVCode("", phoneNumber, "UPD", jmInfo, forgetPsw2_psw1.getText().toString());
                        String sign = ToJson.getApiSecret(ConstNumbers.URL.api_key, data, ToJson.getDate());
                        NewsPagerProtocol.loadData(this, "/appIRidr/riderUpdPwdz.do", GetJson.subRegPSWVCode("", phoneNumber, "UPD", jmInfo, forgetPsw2_psw1.getText().toString(),sign), "", this);
                    }

                }

            }

        }
    }

    @Override
    public void onResponse(String response, int id, String clazzName) {
        switch (clazzName){
            // Same path as the code check in the first step; here the reply belongs to the "UPD"
            // request, the only one this screen sends.
            case "/appIRidr/riderUpdPwdz.do":
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optString("resultCode").equals("01")) {
                        ToastUtils.showShort("修改成功");
                        // ForgetPsw1Activity is closed by class through CacheActivity and this
                        // screen through finish, so both recovery steps end once the login screen
                        // starts.
                        CacheActivity.finishSingleActivityByClass(ForgetPsw1Activity.class);
                        ActivityUtils.startActivity(new Intent(this,LoginPswActivity.class));
                        finish();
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
