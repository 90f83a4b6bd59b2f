/*
 * Collects the rest of the deposit toward 300 through WeChat Pay or Alipay. initView computes the
 * amount from the deposit passed in and shows it; the user picks a method and commitRecharge posts
 * one signed request to the path for that method. The WeChat answer becomes a PayReq handed to the
 * WeChat SDK, and its outcome comes back later as an EventData on EventBus; the Alipay answer is
 * run through PayTask on a background thread and its result returns through mHandler. Either
 * success finishes the activity, and the EventBus registration made in initView is undone in
 * onDestroy.
 */
package com.dradelio.hjrider.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.registerDelivery.buy_equipment.PayResult;
import com.dradelio.hjrider.untils.ToJson;
import com.dradelio.hjrider.untils.Utils;
import com.dradelio.hjrider.untils.bean.EventData;
import com.dradelio.hjrider.untils.globalv.BaseActivity;
import com.dradelio.hjrider.untils.globalv.GlobalVariable;
import com.dradelio.hjrider.untils.net.ConstNumbers;
import com.dradelio.hjrider.untils.net.GetJson;
import com.dradelio.hjrider.untils.net.InputToJson;
import com.dradelio.hjrider.untils.net.NewsPagerProtocol;
import com.dradelio.hjrider.untils.view.OnclicUtils;
import com.dradelio.hjrider.web.WebActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值权益金
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener, NewsPagerProtocol.Callback {

    /**
     * 1 selects WeChat Pay and 2 Alipay; the default 1 means WeChat is used unless Alipay is
     * tapped, and commitRecharge posts to the path matching this value.
     */
    private int payType = 1;
    private ImageView alipay_right, wechat_right;
    /**
     * Amount to pay with two decimals, computed once in initView and sent by commitRecharge.
     */
    private String payMoneyS = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        initView();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftImageRes(R.mipmap.back);
        setLeftTextOrImageListener(this);
        setMiddleTitleText("充值权益金");
    }

    @Override
    protected void initView() {
        super.initView();
        initActionBar();
        // This registration is what lets the WeChat result reach onGetMessageEvent; it must stay
        // paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);//注册事件
        findViewById(R.id.recharge_btn).setOnClickListener(this);
        findViewById(R.id.recharge_wechat).setOnClickListener(this);
        findViewById(R.id.recharge_alipay).setOnClickListener(this);
        findViewById(R.id.recharge_contract).setOnClickListener(this);
        TextView bz_money = findViewById(R.id.bz_money);
        wechat_right = findViewById(R.id.recharge_wechat_right);
        alipay_right = findViewById(R.id.recharge_alipay_right);
        // MyWallet passes its bzMoney, which stays "" until myFund answers; that counts as 0.
        String money = getIntent().getStringExtra("money");
        BigDecimal sub = new BigDecimal(300).subtract(new BigDecimal(TextUtils.isEmpty(money) ? "0" : money));//300-已充的金额
        // Grosses the shortfall up for the fee so that about the shortfall remains after it: with
        // nothing paid, 300 / 0.994 = 301.8108..., which rounds half-up to 301.81; with 100 paid,
        // 200 / 0.994 = 201.2072..., giving 201.21.
        BigDecimal div = sub.divide(new BigDecimal(0.994), 2, RoundingMode.HALF_UP);//300-已充的金额再除以（1-千六）
        payMoneyS = String.valueOf(div);
        bz_money.setText(payMoneyS);
    }

    @Override
    public void onClick(View v) {
        if (OnclicUtils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.recharge_btn://立即充值
                commitRecharge();
                break;
            case R.id.rl_left_imageview://返回键
                finish();
                break;
            case R.id.recharge_contract://充值协议
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("title", "充值协议");
                intent.putExtra("url", ConstNumbers.URL.PAY_AGREEMENT);
                ActivityUtils.startActivity(intent);
                break;
            case R.id.recharge_wechat://微信支付
                payType = 1;
                // select1 marks the chosen method and select2 the other; only payType decides
                // which request commitRecharge sends.
                wechat_right.setBackground(getDrawable(R.mipmap.select1));
                alipay_right.setBackground(getDrawable(R.mipmap.select2));
                break;
            case R.id.recharge_alipay://支付宝支付
                payType = 2;
                //选择状态改变
                wechat_right.setBackground(getDrawable(R.mipmap.select2));
                alipay_right.setBackground(getDrawable(R.mipmap.select1));
                break;
        }
    }


    /**
     * 微信返回接收
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessageEvent(EventData event) {
        // 8888 closes the screen after the success toast, while 7777 keeps it open so the user can
        // try again or switch method.
        int msg = event.getCode();
        switch (msg) {
            case 8888://支付成功
                ToastUtils.showShort("支付成功");
                finish();
                break;
            case 7777://支付失败
                ToastUtils.showShort("支付失败");
                break;
        }
    }

    /**
     * 提交充值
     */
    private void commitRecharge() {
        String token = SPUtils.getInstance("loginInfo").getString("token", "");
        // The amount goes out with "00" appended, and the same string is used both in the signed
        // content and in the request body; the WeChat and Alipay paths share this one body.
        String tokenJson = InputToJson.setWechatPay(token, payMoneyS + "00");
        String sign = ToJson.getApiSecret(ConstNumbers.URL.api_key, tokenJson, ToJson.getDate());
        String dataJson = GetJson.setWechatPay(token, payMoneyS + "00", sign);
        switch (payType) {
            case 1://微信支付
                // Without a WeChat client no request is sent and the user is told to install it or
                // use another method.
                if (Utils.isWeixinAvilible(this)) {//是否有微信客户端
                    NewsPagerProtocol.loadData(this, "/appIWxPay/wxRiPayFund.do", dataJson, token, this);
                } else {
                    ToastUtils.showShort("您未安装微信客户端,\n请安装后使用或采用其他支付方式！");
                }
                break;
            case 2://支付宝支付
                NewsPagerProtocol.loadData(this, "/appAliPay/aliRiPayFund.do", dataJson, token, this);
                break;
        }
    }

    private final int SDK_PAY_FLAG = 1;//支付宝支付状态码
    /**
     * Created on the main thread along with the activity, so the Alipay result posted from the
     * payment thread is handled there, where the toast and finish can run.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.showShort("支付成功");
                        // Result code 1 tells the caller the recharge succeeded; the WeChat path
                        // finishes without setting a result.
                        setResult(1);
                        finish();
                    } else {
                        ToastUtils.showShort("支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void onError(Call call, Exception e, int id, String UCID) {
        // A failed request for either payment method gives the same message and leaves the screen
        // open.
        ToastUtils.showShort("网络错误，请稍后重试");
    }

    @Override
    public void onResponse(String response, int id, String UCID) {
        switch (UCID) {
            case "/appIWxPay/wxRiPayFund.do":
                Gson gson = new Gson();
                WechatDataBean info = gson.fromJson(response, WechatDataBean.class);
                // WeChat answers are parsed with Gson into WechatDataBean, unlike the Alipay
                // answer read through JSONObject; "01" marks success.
                if (info.getResultCode().equals("01")) {
                    //通过WXAPIFactory工厂，获取IWXAPI的实例
                    IWXAPI wxapi = WXAPIFactory.createWXAPI(this, null);
                    //将该app注册到微信
                    wxapi.registerApp(info.getData().getAppid());
                    // The app id from the server answer is also kept in
                    // GlobalVariable.WECHAT_APP_ID, besides being registered with the SDK above.
                    GlobalVariable.WECHAT_APP_ID = info.getData().getAppid();
                    PayReq request = new PayReq();
                    request.appId = info.getData().getAppid();
                    request.partnerId = info.getData().getPartnerid();
                    request.prepayId = info.getData().getPrepayid();
                    request.packageValue = info.getData().getPackageX();
                    request.nonceStr = info.getData().getNoncestr();
                    request.timeStamp = info.getData().getTimestamp();
                    request.sign = info.getData().getSign();
                    // sendReq only hands the payment to WeChat; its outcome arrives later through
                    // onGetMessageEvent, not here.
                    wxapi.sendReq(request);
                } else {
                    ToastUtils.showShort(info.getMessage());
                }
                break;
            case "/appAliPay/aliRiPayFund.do":
                try {
                    JSONObject object = new JSONObject(response);
                    String resultCode = object.optString("resultCode");
                    if (resultCode.equals("01")) {
                        JSONObject data = object.optJSONObject("data");
                        final String orderInfo = data.optString("payData");
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(RechargeActivity.this);
                                // The result map is handed to mHandler under SDK_PAY_FLAG so it is
                                // read on the main thread.
                                Map<String, String> result = alipay.payV2(orderInfo, true);
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };
                        // 支付调用会阻塞，放到子线程
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    } else {
                        ToastUtils.showShort(object.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        // Returns the same layout that onCreate sets.
        return R.layout.activity_recharge;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
