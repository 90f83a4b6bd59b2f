/*
 * Collects a cardholder name and card number and submits them to bind a bank card. On creation it
 * requests rider info to prefill the name and a tip text. While the typed number is 12 characters
 * or longer, each edit sends a bank-name lookup whose result shows or hides the bank row. The next
 * button validates locally before sending the bind request. All three requests use this activity
 * as callback and are dispatched by path in onResponse: a bind answered with resultCode "01"
 * finishes the screen, and any other code opens a dialog with id 3001 whose confirm clears the
 * number.
 */
package com.dradelio.hjrider.wallet.bankcard;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.google.gson.Gson;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.person.PersonDataBean;
import com.dradelio.hjrider.untils.CacheActivity;
import com.dradelio.hjrider.untils.EmojiUtil;
import com.dradelio.hjrider.untils.ToJson;
import com.dradelio.hjrider.untils.globalv.BaseActivity;
import com.dradelio.hjrider.untils.net.ConstNumbers;
import com.dradelio.hjrider.untils.net.GetJson;
import com.dradelio.hjrider.untils.net.InputToJson;
import com.dradelio.hjrider.untils.net.NewsPagerProtocol;
import com.dradelio.hjrider.untils.view.DialogUtil;
import com.dradelio.hjrider.untils.view.OnclicUtils;
import com.dradelio.hjrider.web.WebActivity;

import ezy.ui.view.RoundButton;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class BankCardAddActivity extends BaseActivity implements View.OnClickListener, NewsPagerProtocol.Callback, DialogUtil.DialogCallback {

    private RoundButton addBank_next;
    private TextView addBank_username;
    private EditText addBank_cardNo;
    private EditText addBank_IDcardNo;
    /**
     * Only displays the agreement state; isAgree is the flag that actually gates submission.
     */
    private ImageView agree_img;
    private TextView tip;
    /**
     * Starts false, so submission is blocked until agree_lay has been tapped an odd number of
     * times.
     */
    private boolean isAgree = false;

    /**
     * The bank-name row and its divider line are always shown or hidden together from the ckBank
     * result.
     */
    private LinearLayout bankName_lay;
    private View bankName_line;
    private TextView bankName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bank_card_add;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card_add);
        initView();
    }

    @Override
    protected void onDestroy() {
        // isFinishing is false when the activity is destroyed for a configuration change, so it is
        // removed from CacheActivity only on a real finish.
        if (isFinishing()) {
            CacheActivity.finishSingleActivity(this);
        }
        super.onDestroy();
    }

    @Override
    protected void initView() {
        super.initView();
        initActionBar();
        // Registers this screen with CacheActivity; it is removed again on the back item or in
        // onDestroy.
        CacheActivity.addActivity(this);
        addBank_next = (RoundButton) findViewById(R.id.addBank_next);
        addBank_username = (TextView) findViewById(R.id.addBank_username);
        addBank_cardNo = (EditText) findViewById(R.id.addBank_cardNo);
        addBank_IDcardNo = (EditText) findViewById(R.id.addBank_IDcardNo);
        agree_img = (ImageView) findViewById(R.id.agree_img);
        tip = (TextView) findViewById(R.id.tip);
        bankName = (TextView) findViewById(R.id.bankName);
        bankName_lay = (LinearLayout) findViewById(R.id.bankName_lay);
        bankName_line = findViewById(R.id.bankName_line);

        addBank_next.setOnClickListener(this);
        // agreeBtn opens the agreement page, while agree_lay toggles the checkbox.
        findViewById(R.id.agreeBtn).setOnClickListener(this);
        findViewById(R.id.agree_lay).setOnClickListener(this);

        // Sent before the text watcher is attached; the ridInfo response fills the name and the
        // tip.
        getData();

        addBank_cardNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher checks the whole text, not just the change, so once the length
                // reaches 12 every further edit sends another lookup; typing 16 digits sends 5
                // lookups, at lengths 12 to 16. Clearing the field from onConfirm returns here
                // without a lookup.
                if (StringUtils.isEmpty(addBank_cardNo.getText().toString())) {
                    return;
                }
                // Length is measured on the untrimmed text, while the request trims it.
                if (addBank_cardNo.getText().toString().length() < 12) {
                    return;
                }

                getBankNameByCard();
            }
        });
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
            case R.id.addBank_next:
                // Checks run in order and the first failure shows its toast and stops; the name
                // comes from the ridInfo response, so it is empty if that response carried no
                // name.
                if (StringUtils.isEmpty(addBank_username.getText().toString())) {
                    ToastUtils.showShort("请输入持卡人姓名");
                    return;
                }
                if (StringUtils.isEmpty(addBank_cardNo.getText().toString())) {
                    ToastUtils.showShort("请输入银行卡号");
                    return;
                }
                // Same 12-character threshold the text watcher uses before looking up the bank.
                if (addBank_cardNo.getText().toString().length() < 12) {
                    ToastUtils.showShort("请输入正确的银行卡号");
                    return;
                }

                if (!isAgree) {
                    ToastUtils.showShort("需要先同意用户协议");
                    return;
                }

                // The emoji check runs last, after the agreement check.
                if (EmojiUtil.isEmoji(addBank_username.getText().toString())) {
                    ToastUtils.showShort("持卡人姓名中含有特殊字符,请重新输入");
                    return;
                }
                addBankCard();
                break;
            case R.id.rl_left_imageview:
                // The back item removes this screen from CacheActivity and then finishes it.
                CacheActivity.finishSingleActivity(this);
                finish();
                break;
            case R.id.agree_lay:
                // Flips the flag and swaps the image through Glide: select1 while agreed, select2
                // otherwise.
                if (isAgree) {
                    isAgree = false;
                    Glide.with(this).load(R.mipmap.select2).into(agree_img);
                } else {
                    isAgree = true;
                    Glide.with(this).load(R.mipmap.select1).into(agree_img);
                }
                break;

            case R.id.agreeBtn:
                Intent agreement = new Intent(this, WebActivity.class);
                agreement.putExtra("title", "用户协议");
                // The agreement page gets its title and its URL from ConstNumbers as extras.
                agreement.putExtra("url", ConstNumbers.URL.USER_AGREEMENT);
                ActivityUtils.startActivity(agreement);
                break;
        }
    }

    private void getBankNameByCard() {
        SPUtils sp = SPUtils.getInstance("loginInfo");
        String token = sp.getString("token");
        //输入的参数
        String input = InputToJson.getBankName(token, addBank_cardNo.getText().toString().trim());
        //调用加密方法获取sign
        String sign = ToJson.getApiSecret(ConstNumbers.URL.api_key, input, ToJson.getDate());
        String url = "/appIRidr/ckBank.do";
        String params = GetJson.getBankName(token, addBank_cardNo.getText().toString().trim(), sign);
        NewsPagerProtocol.loadData(this, url, params, token, this);
    }

    @Override
    public void onConfirm(int id) {
        // 3001 is the id of the bind-failure dialog opened in onResponse; other ids are ignored.
        if (id == 3001) {
            addBank_cardNo.setText("");
        }
    }

    @Override
    public void onCancel(int id) {

    }

    private void addBankCard() {
        SPUtils sp = SPUtils.getInstance("loginInfo");
        String token = sp.getString("token");
        //输入的参数
        String input = InputToJson.addBankCardNoCode(token, addBank_username.getText().toString().trim(), addBank_cardNo.getText().toString().trim());
        //调用加密方法获取sign
        String sign = ToJson.getApiSecret(ConstNumbers.URL.api_key, input, ToJson.getDate());
        String url = "/appIRidr/mapBk.do";
        String params = GetJson.addBankCardNoCode(token, addBank_username.getText().toString().trim(), addBank_cardNo.getText().toString().trim(), sign);
        NewsPagerProtocol.loadData(this, url, params, token, this);
    }

    private void getData() {
        SPUtils sp = SPUtils.getInstance("loginInfo");
        String token = sp.getString("token");
        //输入的参数
        String input = InputToJson.getToken(token);
        //调用加密方法获取sign
        String sign = ToJson.getApiSecret(ConstNumbers.URL.api_key, input, ToJson.getDate());
        // Token-only request for the rider's profile, parsed into PersonDataBean.
        String url = "/appIRidr/ridInfo.do";
        String params = GetJson.getToken(token, sign);
        NewsPagerProtocol.loadData(this, url, params, token, this);
    }

    /**
     * A failed card binding shows a message and the screen keeps its current state. Other network
     * failures show no message.
     */
    @Override
    public void onError(Call call, Exception e, int id, String url) {
        if ("/appIRidr/mapBk.do".equals(url)) {
            ToastUtils.showShort("提交失败，请检查网络后重试");
        }
    }

    @Override
    public void onResponse(String response, int id, String url) {
        switch (url) {
            case "/appIRidr/ridInfo.do":
                // Parsed with Gson into PersonDataBean; a null data object leaves the name and tip
                // untouched.
                PersonDataBean personData = new Gson().fromJson(response, PersonDataBean.class);
                if (personData.getResultCode().equals("01")) {
                    if (personData.getData() == null) {
                        break;
                    }
                    // Name and tip are only overwritten with non-empty values, so otherwise each
                    // field keeps its current text.
                    if (!StringUtils.isEmpty(personData.getData().getRiderName())) {
                        addBank_username.setText(personData.getData().getRiderName());
                    }
                    if (!StringUtils.isEmpty(personData.getData().getBankInfo())) {
                        tip.setText(personData.getData().getBankInfo());
                    }

                } else {
                    ToastUtils.showShort(personData.getMessage());
                }
                break;
            case "/appIRidr/mapBk.do":
                try {
                    JSONObject jsondata2 = new JSONObject(response);
                    if (jsondata2.optString("resultCode").equals("01")) {
                        ToastUtils.showShort("添加成功");
                        // Finishing returns to the previous screen; when that is BankActivity, its
                        // onResume reloads and shows the new card.
                        finish();
                    } else {
                        // Id 3001 ties this dialog to onConfirm, which clears the card number.
                        DialogUtil.dialog1(this, "提示", jsondata2.optString("message"), "", "确定", 3001, this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "/appIRidr/ckBank.do":
                try {
                    JSONObject jsondata1 = new JSONObject(response);
                    if (jsondata1.optString("resultCode").equals("01")) {
                        JSONObject data = jsondata1.optJSONObject("data");
                        String cardFrom = data.optString("cardFrom");
                        // An empty cardFrom hides the row and line, as does any non-"01" response
                        // below, without a message.
                        if (StringUtils.isEmpty(cardFrom)) {
                            bankName_lay.setVisibility(View.GONE);
                            bankName_line.setVisibility(View.GONE);
                        } else {
                            bankName_lay.setVisibility(View.VISIBLE);
                            bankName_line.setVisibility(View.VISIBLE);
                            bankName.setText(cardFrom);
                        }
                    } else {
                        bankName_lay.setVisibility(View.GONE);
                        bankName_line.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    // Unparseable lookup responses are only logged, and the bank row keeps its
                    // last state.
                    e.printStackTrace();
                }
                break;
        }
    }
}
