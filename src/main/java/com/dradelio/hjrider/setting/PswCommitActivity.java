/*
 * Handles the second step of setting or changing the payment password. SetPayPswActivity opens
 * this screen with the verified phone number and a jmInfo string from the server. The user types
 * the new password twice, and commiteData checks both fields. It then posts them with the stored
 * token, the phone number, an "UPD" action and jmInfo. On success, onResponse records in the
 * "loginInfo" preferences that a payment password exists, then closes both the verification screen
 * and this one.
 */
package com.dradelio.hjrider.setting;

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
import com.dradelio.hjrider.untils.ToastUtil;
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

public class PswCommitActivity extends BaseActivity implements View.OnClickListener,  NewsPagerProtocol.Callback {


    private TextView resetPsw_commitBtn, setting_payPswText;
    private EditText forget_newPsw1, forget_newPsw2;
    /**
     * Both come from intent extras. jmInfo is the data.jmStr value from the code check in
     * SetPayPswActivity, and both are sent back with the new password.
     */
    private String jmInfo, phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_psw_commit);
        initView();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftImageRes(R.mipmap.back);

        setLeftTextOrImageListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_psw_commit;
    }

    @Override
    protected void initView() {
        super.initView();
        initActionBar();
        resetPsw_commitBtn = (TextView) findViewById(R.id.resetPsw_commitBtn);
        forget_newPsw1 = (EditText) findViewById(R.id.forget_newPsw1);
        forget_newPsw2 = (EditText) findViewById(R.id.forget_newPsw2);
        setting_payPswText = (TextView) findViewById(R.id.setting_payPswText);
        jmInfo = getIntent().getStringExtra("jmInfo");
        phoneNumber = getIntent().getStringExtra("phoneNumber");

        SPUtils instance = SPUtils.getInstance("loginInfo");
        // The "Y" flag, written by onResponse after a successful submit, picks the change title.
        // An empty or other value picks the set title.
        String isSetpayPsw = instance.getString("isSetpayPsw", "");
        if (!StringUtils.isEmpty(isSetpayPsw) && isSetpayPsw.equals("Y")) {
            setting_payPswText.setText("修改支付密码");
        } else {
            setting_payPswText.setText("设置支付密码");
        }
        resetPsw_commitBtn.setOnClickListener(this);
        forget_newPsw1.setOnFocusChangeListener(focusChangeListener);
        forget_newPsw2.setOnFocusChangeListener(focusChangeListener);
    }

    @Override
    public void onClick(View v) {
        if (OnclicUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.resetPsw_commitBtn:
                commiteData();
                break;
            case R.id.rl_left_imageview:
                finish();
                break;
        }
    }

    private void commiteData() {
        // Only the first field is checked for emptiness. An empty second field then fails the
        // equality test below and shows the mismatch toast.
        if (StringUtils.isEmpty(forget_newPsw1.getText().toString())) {
            ToastUtil.showLongToast("请输入支付密码", 2);
            return;
        }
        if (!forget_newPsw1.getText().toString().equals(forget_newPsw2.getText().toString())) {
            ToastUtil.showLongToast("两次输入的密码不一致，请重新输入", 2);
            return;
        }
        SPUtils instance = SPUtils.getInstance("loginInfo");
        String token = instance.getString("token");
        String password = forget_newPsw1.getText().toString();
        // ToJson.getApiSecret signs the InputToJson payload with the api key and the current date.
        // The same five values, in the same order, go into the GetJson body that carries that
        // signature.
        String json = InputToJson.subRegPSWVCode(token, phoneNumber, "UPD", jmInfo, password);
        NewsPagerProtocol.loadData(this, "/appIRidr/ckPayPw2.do",
                GetJson.subRegPSWVCode(token, phoneNumber, "UPD", jmInfo, password, ToJson.getApiSecret(ConstNumbers.URL.api_key, json, ToJson.getDate())), token, this);
    }


    /**
     * 监听输入框获取焦点改变背景
     */
    View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        // Swaps the field's underline drawable between the selected and unselected style as focus
        // moves. Both password fields share this listener.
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
        // This screen sends only the ckPayPw2 request, so the path is checked only for null, which
        // throws NullPointerException.
        Objects.requireNonNull(iUrl);
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.optString("resultCode").equals("01")) {
                // The flag is saved before closing, so both payment-password screens show the
                // change title next time.
                SPUtils.getInstance("loginInfo").put("isSetpayPsw", "Y");
                ToastUtils.showShort("支付密码设置成功");
                // SetPayPswActivity registered itself in CacheActivity, which lets it be closed
                // here so going back skips it.
                CacheActivity.finishSingleActivityByClass(SetPayPswActivity.class);
                finish();
            } else {
                ToastUtils.showShort(jsonObject.optString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Call call, Exception e, int id, String iUrl) {
        ToastUtils.showShort("提交失败，请检查网络后重试");
    }
}
