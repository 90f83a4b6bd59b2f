/*
 * Second step of the password reset. It receives, as Intent extras, the jmStr value returned by
 * the code check and the phone number, and it collects the new password twice. It then posts those
 * values, the first password and the "UPD" tag to /appIRidr/riderUpdPwdz.do, building the API
 * secret and the body from the same arguments. onResponse matches the reply by path. On success it
 * closes the first step, ResetRegistPSWActivity, through CacheActivity and then finishes itself.
 */
package com.dradelio.hjrider.setting.reset_registPSW;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.untils.CacheActivity;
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

public class ResetRegistPSW2Activity extends BaseActivity implements View.OnClickListener, NewsPagerProtocol.Callback{

    /**
     * Both defaults are overwritten in initView by the Intent extras, and getStringExtra gives
     * null when an extra is absent.
     */
    private String jmInfo = "";//验证验证码返回的信息
    private String phoneNumber = "";//手机号码
    private EditText resetRegPSW_psw1;
    private EditText resetRegPSW_psw2;
    private TextView resetRegPSW_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reset_regist_psw2);

        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_regist_psw2;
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

        // ResetRegistPSWActivity sets both extras after its "CHK" request succeeds, and this
        // screen sends them back unchanged with the new password.
        jmInfo = getIntent().getStringExtra("jmInfo");
        phoneNumber = getIntent().getStringExtra("phoneNumber");

        resetRegPSW_submit = (TextView) findViewById(R.id.resetRegPSW_submit);
        resetRegPSW_psw1 = (EditText) findViewById(R.id.resetRegPSW_psw1);
        resetRegPSW_psw2 = (EditText) findViewById(R.id.resetRegPSW_psw2);

        resetRegPSW_submit.setOnClickListener(this);

        resetRegPSW_psw1.setOnFocusChangeListener(focusChangeListener);
        resetRegPSW_psw2.setOnFocusChangeListener(focusChangeListener);
    }

    @Override
    public void onClick(View v) {
        if (OnclicUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_left_imageview:
                finish();
                break;
            case R.id.resetRegPSW_submit://提交修改内容
                submitData();
                break;
        }
    }

    private void submitData(){

        String userPsw1 = resetRegPSW_psw1.getText().toString();
        String userPsw2 = resetRegPSW_psw2.getText().toString();

        // Example: "abc123" and "abc124" pass both emptiness checks but fail equals, so the
        // mismatch toast shows and nothing is sent. The comparison is exact and case-sensitive,
        // and no length or strength rule is applied here.
        if (StringUtils.isEmpty(userPsw1)) {
            ToastUtils.showShort("请先输入新密码");
            return;
        }
        if (StringUtils.isEmpty(userPsw2)) {
            ToastUtils.showShort("请再次输入新密码");
            return;
        }
        if (!userPsw1.equals(userPsw2)) {
            ToastUtils.showShort("两次输入密码不一致,请重新输入");
            return;
        }

        SPUtils spUtils = SPUtils.getInstance("loginInfo");
        String token = spUtils.getString("token");

        // jmInfo ties this update to the earlier code check; the same token, number, "UPD" tag,
        // jmInfo and first password feed both the secret source and the body.
        String sourceStr = InputToJson.subRegPSWVCode(token, phoneNumber, "UPD", jmInfo, userPsw1);

        String apiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key, sourceStr, ToJson.getDate());

        String subRegPSWVCode = GetJson.subRegPSWVCode(token, phoneNumber, "UPD", jmInfo, userPsw1, apiSecret);

        //appIRidr/riderUpdPwdz.do
        NewsPagerProtocol.loadData(this, "/appIRidr/riderUpdPwdz.do", subRegPSWVCode, token, this);


    }

    // 输入框选中未选中状态绑定
    View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener()
    {
        @Override
        public void onFocusChange(View v, boolean hasFocus)
        {
            // 获取焦点
            if (hasFocus)
            {
                v.setBackgroundResource(R.drawable.et_login_boomselectline);
                // 失去焦点
            } else
            {
                v.setBackgroundResource(R.drawable.et_login_boomnoselectline);
            }
        }
    };


    @Override
    public void onError(Call call, Exception e, int id, String url) {

    }

    @Override
    public void onResponse(String response, int id, String url) {

        JSONObject jObj = null;

        switch (url) {
            case "/appIRidr/riderUpdPwdz.do":
                try {
                    jObj = new JSONObject(response);
                    // The result check sits inside the try, so a reply that is not JSON only logs
                    // a stack trace and leaves the form as it is.
                    if (jObj.optString("resultCode").equals("01")) {
                        ToastUtils.showShort("修改成功");

                        //清空之前的页面
                        CacheActivity.finishSingleActivityByClass(ResetRegistPSWActivity.class);
                        finish();
                    } else {
                        ToastUtils.showShort(jObj.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
        }


    }
}
