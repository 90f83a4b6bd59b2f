/*
 * Places a VIP order and pays for it with WeChat or Alipay. The submit button works only after the
 * agreement has been ticked; it opens a confirm dialog with status 1001, and onConfirm then calls
 * submitData to create the order. The order reply supplies spNoId, which goes to the pay-data
 * request for the method kept in orderPayType. A WeChat reply becomes a PayReq sent to the WeChat
 * app, and its outcome can only come back through onGetMessageEvent. An Alipay reply runs PayTask
 * on a worker thread and posts the result to mHandler. Both paths end in popPayResult, and
 * confirming its success dialog (1002) opens HomeActivity.
 */
package com.dradelio.hjrider.person.vip;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.home.HomeActivity;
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
import com.dradelio.hjrider.untils.view.DialogUtil;
import com.dradelio.hjrider.wallet.WechatDataBean;
import com.dradelio.hjrider.web.WebActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购买vip确定订单界面
 */
public class ConfirmBuyVipActivity extends BaseActivity implements View.OnClickListener, NewsPagerProtocol.Callback, DialogUtil.DialogCallback {

    /**
     * 1 selects the WeChat branch and 2 the Alipay branch. The value is sent in the order body and
     * kept in orderPayType for when the order reply arrives.
     */
    private int payType = 1;

    /**
     * The payType sent with the last submitted order.
     */
    private int orderPayType = 1;

    /**
     * slect_img shows the agreement checkbox state; alipay_right and wechat_right are the radio
     * marks for the two pay methods.
     */
    private ImageView alipay_right,wechat_right,slect_img;

    /**
     * Tags messages from the Alipay worker thread so that mHandler can tell them apart.
     */
    private final int SDK_PAY_FLAG = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_confirm_buy_vip;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_buy_vip);
        initView();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftTextOrImageListener(this);
        setMiddleTitleText("确认订单");
    }

    /**
     * The code doubles as the dialog status given back to onConfirm: 1002 (success) leads to
     * HomeActivity, and 1003 (failure) has no confirm action.
     */
    private void popPayResult(int code) {
        DialogUtil.dialog_PayResult(ConfirmBuyVipActivity.this,code, this);
    }

    @Override
    protected void initView() {
        super.initView();
        initActionBar();

        // Registration is needed for onGetMessageEvent to receive events, and it is paired with
        // the unregister in onDestroy.
        EventBus.getDefault().register(this);

        findViewById(R.id.submitBtn).setOnClickListener(this);
        findViewById(R.id.wechat_pay).setOnClickListener(this);
        findViewById(R.id.alipay_pay).setOnClickListener(this);
        findViewById(R.id.trains_agree).setOnClickListener(this);
        findViewById(R.id.agree_lay).setOnClickListener(this);

        alipay_right = (ImageView) findViewById(R.id.alipay_right);
        wechat_right = (ImageView) findViewById(R.id.wechat_right);
        slect_img = (ImageView) findViewById(R.id.slect_img);
    }

    /**
     * Starts false, so submitting is blocked until the user taps the agreement row once.
     */
    private boolean isAgree=false;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left_imageview:
                finish();
                break;
            case R.id.agree_lay:
                // Each tap flips the flag and swaps the icon: select3 shows agreed and select4
                // shows not agreed.
                if (isAgree) {
                    isAgree = false;
                    Glide.with(this).load(R.mipmap.select4).into(slect_img);
                } else {
                    isAgree = true;
                    Glide.with(this).load(R.mipmap.select3).into(slect_img);
                }
                break;
            case R.id.submitBtn:
                if (!isAgree) {
                    ToastUtils.showShort("请先阅读并同意《vip服务购买协议》");
                    return;
                }
                // Status 1001 is what onConfirm uses to call submitData.
                DialogUtil.dialog1(ConfirmBuyVipActivity.this, "您确定要提交订单", "", "取消", "确定", 1001, ConfirmBuyVipActivity.this);
                break;
            case R.id.trains_agree:
                Intent intent1 = new Intent(this, WebActivity.class);
                intent1.putExtra("title", "vip服务购买协议");
                intent1.putExtra("url", ConstNumbers.URL.GOODS_TRAINS_AGREEMENT);
                ActivityUtils.startActivity(intent1);
                break;
            case R.id.wechat_pay:
                // Choosing a method only sets payType and swaps the marks, with yuan2_icon on the
                // chosen one. Nothing is sent until the order is submitted.
                payType = 1;
                alipay_right.setBackground(getResources().getDrawable(R.mipmap.yuan_icon));
                wechat_right.setBackground(getResources().getDrawable(R.mipmap.yuan2_icon));
                break;
            case R.id.alipay_pay:
                payType = 2;
                alipay_right.setBackground(getResources().getDrawable(R.mipmap.yuan2_icon));
                wechat_right.setBackground(getResources().getDrawable(R.mipmap.yuan_icon));
                break;
        }
    }

    /**
     * MAIN thread mode lets the dialog be shown directly. 8888 opens the success dialog, 7777
     * opens the failure dialog, and any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessageEvent(EventData data) {
        switch (data.getCode()) {
            case 8888:
                popPayResult(1002);
                break ;
            case 7777:
                popPayResult(1003);
                break ;
        }
    }

    private void submitData() {
        final String token = SPUtils.getInstance("loginInfo").getString("token");
        // Keeps the method in effect at submit time, so a change of selection while the order
        // request is running does not affect the pay step.
        orderPayType = payType;
        // The signed JSON is built from exactly the arguments that GetJson gets below, with
        // payType as a string (for example "2" for Alipay). The two argument lists must stay
        // identical.
        String back_json = InputToJson.subEquipmentOrder(token, "A100000002", "-",
                "-","-",  "1","1", payType+"", "-","");
        String api_secret = ToJson.getApiSecret(ConstNumbers.URL.api_key, back_json, ToJson.getDate());
        NewsPagerProtocol.loadData(ConfirmBuyVipActivity.this, "/appGdsOd/crGdsOd.do", GetJson.subEquipmentOrder(token, "A100000002", "-",
                "-","-",  "1","1", payType+"", "-","",api_secret), token, ConfirmBuyVipActivity.this);
    }

    /**
     * getAliPayData and getWeChatPayData differ only in the path; both sign the token and spNoId
     * in the same way.
     */
    private void getAliPayData(String spNoId) {
        final String token = SPUtils.getInstance("loginInfo").getString("token");
        String back_json = InputToJson.getPayInfo(token, spNoId);
        String api_secret = ToJson.getApiSecret(ConstNumbers.URL.api_key, back_json, ToJson.getDate());
        NewsPagerProtocol.loadData(ConfirmBuyVipActivity.this, "/appGdsPay/aliPayOd.do", GetJson.getPayInfo(token, spNoId, api_secret), token, ConfirmBuyVipActivity.this);
    }

    private void getWeChatPayData(String spNoId) {
        final String token = SPUtils.getInstance("loginInfo").getString("token");
        String back_json = InputToJson.getPayInfo(token, spNoId);
        String api_secret = ToJson.getApiSecret(ConstNumbers.URL.api_key, back_json, ToJson.getDate());
        NewsPagerProtocol.loadData(ConfirmBuyVipActivity.this, "/appGdsPay/wxPayOd.do", GetJson.getPayInfo(token, spNoId, api_secret), token, ConfirmBuyVipActivity.this);
    }

    @Override
    public void onConfirm(int status) {
        switch (status) {
            case 1001:
                submitData();
                break ;
            case 1002:
                ActivityUtils.startActivity(new Intent(ConfirmBuyVipActivity.this,HomeActivity.class));
                break ;
        }
    }

    @Override
    public void onCancel(int status) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResponse(String json, int status, String type) {
        switch (type) {
            case "/appGdsOd/crGdsOd.do":
                // Logs the whole raw order reply at error level.
                Log.e("DSDSDSDS", "onResponse: " + json);
                try {
                    JSONObject jo = new JSONObject(json);
                    if (jo.optString("resultCode").equals("01")) {
                        JSONObject mJO = jo.optJSONObject("data");
                        JSONObject mJo = mJO.optJSONObject("odInfo");
                        mJo.optString("odPrice");
                        // spNoId identifies the created order and is the only value passed on to
                        // the pay-data request.
                        String spNoId = mJo.optString("spNoId");
                        // orderPayType was kept at submit, so the pay request matches the
                        // method sent with the order.
                        switch (orderPayType) {
                            case 1:
                                getWeChatPayData(spNoId);
                                break;
                            case 2:
                                getAliPayData(spNoId);
                                break;
                        }
                    } else {
                        ToastUtils.showShort(jo.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case "/appGdsPay/wxPayOd.do":
                // The installation check runs only after the server has returned the pay
                // parameters; without WeChat the method returns and no payment starts.
                if (!Utils.isWeixinAvilible(ConfirmBuyVipActivity.this)) {
                    ToastUtils.showShort("您未安装微信客户端,\n请安装后使用或采用其他支付方式！");
                    return;
                }
                Gson gson = new Gson();
                // Gson maps the reply onto WechatDataBean; the resultCode check below reads from
                // that bean.
                WechatDataBean bean = gson.fromJson(json, WechatDataBean.class);
                if (bean.getResultCode().equals("01")) {
                    IWXAPI api = WXAPIFactory.createWXAPI(ConfirmBuyVipActivity.this, null);
                    api.registerApp(bean.getData().getAppid());
                    // Copies the app id into the static GlobalVariable.WECHAT_APP_ID, which is
                    // state shared outside this class.
                    GlobalVariable.WECHAT_APP_ID = bean.getData().getAppid();
                    PayReq req = new PayReq();
                    req.appId = bean.getData().getAppid();
                    req.partnerId = bean.getData().getPartnerid();
                    req.prepayId = bean.getData().getPrepayid();
                    req.packageValue = bean.getData().getPackageX();
                    req.nonceStr = bean.getData().getNoncestr();
                    req.timeStamp = bean.getData().getTimestamp();
                    req.sign = bean.getData().getSign();
                    // sendReq only hands the request over to WeChat. No result is read here, so
                    // this page learns the outcome only through the 8888/7777 codes in
                    // onGetMessageEvent.
                    api.sendReq(req);
                } else {
                    ToastUtils.showShort(bean.getMessage());
                }
                break;

            case "/appGdsPay/aliPayOd.do":
                try {
                    JSONObject jo = new JSONObject(json);
                    if (jo.optString("resultCode").equals("01")) {
                        JSONObject mJo = jo.optJSONObject("data");
                        // payData is handed unchanged to payV2 as the order string.
                        final String orderInfo = mJo.optString("payData");
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(ConfirmBuyVipActivity.this);
                                // payV2 blocks until the user finishes paying, which is why it
                                // runs on its own thread and sends its result to mHandler instead
                                // of touching views.
                                Map<String, String> result = alipay.payV2(orderInfo, true);
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };
                        // 必须异步调用
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    } else {
                        ToastUtils.showShort(jo.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus1 = payResult.getResultStatus();
                    // Only the status "9000" counts as success: it sets result 1 for the calling
                    // activity and shows dialog 1002. Any other status, including a cancel, shows
                    // the failure dialog 1003.
                    if (TextUtils.equals(resultStatus1, "9000")) {
                        setResult(1);
                        popPayResult(1002);
                    } else {
                        popPayResult(1003);
                    }
                    break;
                }
            }
        }
    };

    @Override
    public void onError(Call call, Exception e, int status, String type) {
        // Every failed request, whether order, WeChat or Alipay, shows the same generic network
        // message.
        ToastUtils.showShort("网络错误，请稍后重试");
    }
}
