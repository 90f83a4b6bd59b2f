/*
 * Collects a phone number and SMS code to bind a bank card whose holder name and card number
 * arrive as the intent extras "username" and "cardNo". Tapping the code button sends a signed
 * request to /appIUtil/getVerificationCode.do, and on result code "01" a 60-second countdown
 * starts on that button. Submitting sends the phone, code, name and card number to
 * /appIRidr/mapBk.do. On "01" it closes BankCardAddActivity through CacheActivity and then
 * finishes itself. Both replies come back through onResponse, which picks a handler by the same
 * path string passed to NewsPagerProtocol.loadData, so a path has to be changed in both places
 * together.
 */
package com.dradelio.hjrider.wallet.bankcard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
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
import com.dradelio.hjrider.web.WebActivity;

import ezy.ui.view.RoundButton;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 输入手机号码以及验证码
 */

public class CheckPhoneActivity extends BaseActivity implements View.OnClickListener, NewsPagerProtocol.Callback {

    private EditText checkPhone_phone;
    private EditText checkPhone_vertifCode;
    private RoundButton checkPhone_subBtn;
    private TextView checkPhone_getCodeBtn;
    /**
     * These start as empty strings but initView overwrites them with getStringExtra, which yields
     * null when the extra is absent. Both values go as they are into addBankCard's request.
     */
    private String userName="";
    private String cardNo="";
    private LinearLayout checkPhone_xieyi;
    private ImageView checkPhone_img;
    /**
     * Holds only 0 or 1. Each tap on the agreement row flips it and swaps the check image, and
     * submission is refused with a toast while it is 1.
     */
    private int isread=0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_phone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_phone);
        initView();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();

        /*标题*/
        setLeftImageRes(R.mipmap.back);
        setLeftTextOrImageListener(this);

    }

    @Override
    protected void initView() {
        super.initView();
        initActionBar();
        userName=getIntent().getStringExtra("username");
        cardNo=getIntent().getStringExtra("cardNo");
        checkPhone_phone = findViewById(R.id.checkPhone_phone);
        checkPhone_vertifCode = findViewById(R.id.checkPhone_vertifCode);
        checkPhone_subBtn = findViewById(R.id.checkPhone_subBtn);
        checkPhone_getCodeBtn = findViewById(R.id.checkPhone_getCodeBtn);
        checkPhone_xieyi=findViewById(R.id.checkPhone_xieyi);
        checkPhone_img=findViewById(R.id.checkPhone_img);

        // The agreement link and the agreement row are separate views: agree_user opens the
        // agreement page in WebActivity, while checkPhone_xieyi only toggles isread.
        findViewById(R.id.agree_user).setOnClickListener(this);
        checkPhone_subBtn.setOnClickListener(this);
        checkPhone_getCodeBtn.setOnClickListener(this);
        checkPhone_xieyi.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        // Taps that OnclicUtils.isFastClick flags are dropped before any branch runs, including
        // the two buttons that send requests.
        if (OnclicUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_left_imageview:
                finish();
                break;
            case R.id.checkPhone_getCodeBtn:
                if (StringUtils.isEmpty(checkPhone_phone.getText().toString())){
                    ToastUtils.showShort("请先输入手机号");
                    return;
                }
                getVertifiCode();
                break;
            // The checks run in the order agreement, phone, code. The first one that fails shows
            // its toast, and no request is sent.
            case R.id.checkPhone_subBtn:
                if (isread==1){
                    ToastUtils.showShort("请先阅读用户协议");
                    return;
                }
                if (StringUtils.isEmpty(checkPhone_phone.getText().toString())){
                    ToastUtils.showShort("请先输入手机号");
                    return;
                }
                if (StringUtils.isEmpty(checkPhone_vertifCode.getText().toString())){
                    ToastUtils.showShort("请先输入验证码");
                    return;
                }
                addBankCard();
                break;
            case R.id.agree_user://用户协议
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", ConstNumbers.URL.USER_AGREEMENT);
                ActivityUtils.startActivity(intent);
                break;
            case R.id.checkPhone_xieyi: //阅读并同意用户协议
                // Both branches load a drawable into checkPhone_img and set isread, so the image
                // is swapped on every toggle.
                if (isread==0){
                    Glide.with(this)
                            .load(R.mipmap.select2)
                            .into(checkPhone_img);
                    isread=1;
                }else {
                    Glide.with(this)
                            .load(R.mipmap.select1)
                            .into(checkPhone_img);
                    isread=0;
                }
                break;
        }
    }


    private void getVertifiCode() {
        // Each request follows the same steps. It reads the token saved under the loginInfo
        // preferences, builds the JSON body, and derives apiSecret from api_key, that JSON and the
        // current date. GetJson then builds the URL from the same values plus the secret, so keep
        // the two argument lists identical.
        String token = SPUtils.getInstance("loginInfo").getString("token");
        String json = InputToJson.getVCodeOld(token, checkPhone_phone.getText().toString(), "phBank");
        String apiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key, json, ToJson.getDate());
        String url = GetJson.getVCodeOld(token, checkPhone_phone.getText().toString(), "phBank", apiSecret);
        NewsPagerProtocol.loadData(this, "/appIUtil/getVerificationCode.do", url, token, this);
    }

    private void addBankCard() {
        String token = SPUtils.getInstance("loginInfo").getString("token");
        String json = InputToJson.addBankCard(token, userName, checkPhone_phone.getText().toString(), cardNo, checkPhone_vertifCode.getText().toString());
        String apiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key, json, ToJson.getDate());
        String url = GetJson.addBankCard(token, userName, checkPhone_phone.getText().toString(), cardNo, checkPhone_vertifCode.getText().toString(), apiSecret);
        NewsPagerProtocol.loadData(this, "/appIRidr/mapBk.do", url, token, this);
    }

    @Override
    public void onError(Call call, Exception e, int id, String requestUrl) {
        // Only the bind request reports a network failure. A failed code request shows nothing and
        // leaves the button as it was.
        if ("/appIRidr/mapBk.do".equals(requestUrl)) {
            ToastUtils.showShort("网络请求失败,请稍后重试");
        }
    }

    @Override
    public void onResponse(String response, int id, String requestUrl) {
        switch (requestUrl) {
            case "/appIUtil/getVerificationCode.do":
                try {
                    JSONObject obj = new JSONObject(response);
                    // Result code "01" means success, and any other code shows the reply's message
                    // field. A reply that is not valid JSON is only logged.
                    if (obj.optString("resultCode").equals("01")) {
                        // The button is given a total of 60000 ms and a tick of 1000 ms, which
                        // makes 60 ticks.
                        CountDownTimerUtils countDownTimer = new CountDownTimerUtils(checkPhone_getCodeBtn, 60000, 1000);
                        countDownTimer.start();
                    } else {
                        ToastUtils.showShort(obj.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case "/appIRidr/mapBk.do":
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.optString("resultCode").equals("01")) {
                        ToastUtils.showShort("添加成功");
                        // The card-entry screen is closed by class before this one finishes, so
                        // the user lands on whatever lay beneath both screens.
                        CacheActivity.finishSingleActivityByClass(BankCardAddActivity.class);
                        finish();
                    } else {
                        ToastUtils.showShort(object.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

        }
    }



}
