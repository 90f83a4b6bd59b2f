/*
 * Runs the order confirmation step for an equipment bundle. The user picks WeChat (payType 1, the
 * default) or Alipay (payType 2), must tick the terms and fill in a name, phone and address, and
 * then confirms in a dialog with id 1001. Confirming posts the order; a "01" reply gives a payment
 * number, which is sent to the WeChat or Alipay endpoint that was chosen when the order went out.
 * That reply then starts the matching payment SDK. Alipay results return through mHandler on the
 * main thread, while EventBus events with codes 7777 and 8888 drive the failure and success
 * toasts.
 */
package com.dradelio.hjrider.registerDelivery.buy_equipment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.dradelio.hjrider.R;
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

public class ConfirmEquipmentActivity extends BaseActivity implements View.OnClickListener, NewsPagerProtocol.Callback, DialogUtil.DialogCallback {

    private ImageView alipay_right, wechat_right, slect_img;
    /**
     * 1 selects WeChat and 2 selects Alipay, matching the value sent to the server and the switch
     * in onResponse.
     */
    private int payType = 1;
    /**
     * The payType value that was sent with the last order request.
     */
    private int orderPayType = 1;
    private EditText userName, phone, adress;
    /**
     * size is filled from the launching intent in initView; goodsId is fixed and sent with every
     * order.
     */
    private String size = "", goodsId = "A100000001";
    /**
     * Message.what tag that marks Alipay results posted to mHandler.
     */
    private final int SDK_PAY_FLAG = 1;
    /**
     * Starts false each time the screen opens, so the terms must be ticked before any submit
     * succeeds.
     */
    private boolean isAgree = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_equipment);

        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_confirm_equipment;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftImageRes(R.mipmap.back);
        setLeftTextOrImageListener(this);
        setMiddleTitleText("确认订单");
    }

    @Override
    protected void initView() {
        super.initView();
        initActionBar();
        // Registered here and unregistered in onDestroy, so payment events only reach a live
        // instance.
        EventBus.getDefault().register(this);

        findViewById(R.id.wechat_pay).setOnClickListener(this);
        findViewById(R.id.alipay_pay).setOnClickListener(this);
        findViewById(R.id.submitBtn).setOnClickListener(this);

        alipay_right = findViewById(R.id.alipay_right);
        wechat_right = findViewById(R.id.wechat_right);
        userName = findViewById(R.id.userName);
        phone = findViewById(R.id.phone);
        adress = findViewById(R.id.adress);
        slect_img = findViewById(R.id.slect_img);

        TextView goods_totalPrice2 = findViewById(R.id.goods_totalPrice2);
        TextView goods_totalPrice = findViewById(R.id.goods_totalPrice);
        ImageView goods_img = findViewById(R.id.goods_img);
        TextView goods_title = findViewById(R.id.goods_title);
        TextView goods_size = findViewById(R.id.goods_sizeS);
        TextView goods_price = findViewById(R.id.goods_price);

        findViewById(R.id.agree_lay).setOnClickListener(this);

        // The per-item price is hidden; the title, picture and size are filled from fixed text, a
        // bundled image and the "size" extra.
        goods_price.setVisibility(View.GONE);
        goods_title.setText("赠送好急二手装备套装：\n车载配送箱(99.99成新一个)(包邮)\n反光条马甲(99.99成新一件)(包邮)");
        size = getIntent().getStringExtra("size");
        Glide.with(this).load(R.mipmap.equip1)
                .apply(new RequestOptions().placeholder(R.mipmap.defaultf_icon).override(Target.SIZE_ORIGINAL))
                .into(goods_img);
        goods_size.setText("尺码 " + size + "      365天服务有效天数");

        findViewById(R.id.trains_agree).setOnClickListener(this);
    }

    @Override
    public void onCancel(int id) {

    }

    /**
     * Only dialog id 1001, raised by the submit button, sends an order request; other ids are
     * ignored.
     */
    @Override
    public void onConfirm(int id) {
        switch (id) {
            case 1001:
                submitData();
                break;
        }
    }


    /**
     * Runs on the main thread whatever thread posts the event. Code 8888 closes the screen after a
     * success toast, 7777 only shows a failure toast, and other codes do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessageEvent(EventData data) {
        switch (data.getCode()) {
            case 7777:
                ToastUtils.showShort("支付失败");
                break;
            case 8888:
                ToastUtils.showShort("支付成功");
                finish();
                break;
        }
    }

    /**
     * Created on the main thread as an activity field, so this Handler uses the main looper. That
     * lets the Alipay result handled here show toasts and finish the activity.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map returned by payV2 on the background thread started in
                    // onResponse.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.showShort("支付成功");
                        // Result code 1 tells the launching activity the payment succeeded; a
                        // failed payment leaves this screen open.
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left_imageview:
                finish();
                break;
            case R.id.wechat_pay:
                payType = 1;
                // The two indicator icons are swapped so that exactly one payment row looks
                // selected.
                alipay_right.setBackground(getResources().getDrawable(R.mipmap.yuan_icon));
                wechat_right.setBackground(getResources().getDrawable(R.mipmap.yuan2_icon));
                break;
            case R.id.alipay_pay:
                payType = 2;
                alipay_right.setBackground(getResources().getDrawable(R.mipmap.yuan2_icon));
                wechat_right.setBackground(getResources().getDrawable(R.mipmap.yuan_icon));
                break;

            case R.id.agree_lay:
                // Toggles the agreement flag and swaps the checkbox picture to match it.
                if (isAgree){
                    isAgree = false;
                    Glide.with(this).load(R.mipmap.select4).into(slect_img);
                }else {
                    isAgree = true;
                    Glide.with(this).load(R.mipmap.select3).into(slect_img);
                }
                break;
            case R.id.submitBtn:
                // Checks run in a fixed order: terms, name, phone, then address. Each one stops at
                // the first failure with its own toast; for example, an empty name with the terms
                // ticked reports only the name. Fields are checked only for emptiness, not format.
                if(!isAgree){
                    ToastUtils.showShort("请先阅读并同意服务购买与物品交易协议");
                    return;
                }
                if (StringUtils.isEmpty(userName.getText().toString())) {
                    ToastUtils.showShort("请填写真实姓名");
                    return;
                }
                if (StringUtils.isEmpty(phone.getText().toString())) {
                    ToastUtils.showShort("请填写收件人电话号码");
                    return;
                }
                if (StringUtils.isEmpty(adress.getText().toString())) {
                    ToastUtils.showShort("请填写省市区详细的收件地址");
                    return;
                }

                // Nothing is sent yet; the order goes out only when the dialog's confirm button
                // calls onConfirm with id 1001.
                DialogUtil.dialog1(this, "您确定要提交订单", "", "取消", "确定", 1001, this);
                break;

            case R.id.trains_agree:
                // Opens the agreement page in the in-app web screen, passing the title and URL as
                // extras.
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("title", "服务购买与物品交易协议");
                intent.putExtra("url", ConstNumbers.URL.GOODS_TRAINS_AGREEMENT);
                ActivityUtils.startActivity(intent);
                break;
        }
    }

    /**
     * Posts the order; its reply is handled under "/appGdsOd/crGdsOd.do" in onResponse.
     */
    private void submitData() {
        String token = SPUtils.getInstance("loginInfo").getString("token");
        String imgs = "";
        // Snapshot of the current choice, so tapping the other payment row while the order request
        // is pending cannot change which payment endpoint onResponse calls.
        orderPayType = payType;
        // The first JSON only feeds the secret calculation, with the API key and current date. The
        // second takes the same field values plus that secret and is the body that is posted. The
        // two literal "1" arguments and the empty image string are sent unchanged on every order.
        String jsonString = InputToJson.subEquipmentOrder(token, goodsId, userName.getText().toString(), phone.getText().toString(), adress.getText().toString(), "1", "1", payType + "", size, imgs);
        String secret = ToJson.getApiSecret(ConstNumbers.URL.api_key, jsonString, ToJson.getDate());
        jsonString = GetJson.subEquipmentOrder(token, goodsId, userName.getText().toString(), phone.getText().toString(), adress.getText().toString(), "1", "1", payType + "", size, imgs, secret);
        NewsPagerProtocol.loadData(this, "/appGdsOd/crGdsOd.do", jsonString, token, this);
    }

    /**
     * Requests Alipay data for the payment number; the reply's payData string is what PayTask
     * later receives.
     */
    private void getAliPayData(String spNoId) {
        String token = SPUtils.getInstance("loginInfo").getString("token");
        String jsonString = InputToJson.getPayInfo(token, spNoId);
        String secret = ToJson.getApiSecret(ConstNumbers.URL.api_key, jsonString, ToJson.getDate());
        jsonString = GetJson.getPayInfo(token, spNoId, secret);
        NewsPagerProtocol.loadData(this, "/appGdsPay/aliPayOd.do", jsonString, token, this);
    }

    /**
     * Same signing steps as getAliPayData, but against the WeChat endpoint; the reply fills the
     * PayReq fields.
     */
    private void getWeChatPayData(String spNoId) {
        String token = SPUtils.getInstance("loginInfo").getString("token");
        String jsonString = InputToJson.getPayInfo(token, spNoId);
        String secret = ToJson.getApiSecret(ConstNumbers.URL.api_key, jsonString, ToJson.getDate());
        jsonString = GetJson.getPayInfo(token, spNoId, secret);
        NewsPagerProtocol.loadData(this, "/appGdsPay/wxPayOd.do", jsonString, token, this);
    }

    /**
     * Shared by all three requests, so any failed call gives the same generic toast and leaves the
     * screen as it was.
     */
    @Override
    public void onError(Call call, Exception e, int id, String url) {
        ToastUtils.showShort("网络错误，请稍后重试");
    }

    @Override
    public void onResponse(String response, int id, String url) {
        // Each case must match, character for character, the path string passed to loadData for
        // that request.
        switch (url) {
            case "/appGdsOd/crGdsOd.do":
                try {
                    JSONObject obj = new JSONObject(response);
                    // On "01" the payment number at data.odInfo.spNoId is passed to the endpoint
                    // picked by orderPayType; any other code shows the server message.
                    if (obj.optString("resultCode").equals("01")) {
                        JSONObject objData = obj.optJSONObject("data");
                        JSONObject objInfo = objData.optJSONObject("odInfo");
                        String odPrice = objInfo.optString("odPrice");
                        String spNoId = objInfo.optString("spNoId"); // 支付编号
                        switch (orderPayType) {
                            case 1:
                                getWeChatPayData(spNoId);
                                break;

                            case 2:
                                getAliPayData(spNoId);
                                break;
                        }
                    } else {
                        ToastUtils.showShort(obj.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "/appGdsPay/wxPayOd.do":
                // The installation check comes before parsing, so without WeChat the reply is
                // dropped and the user is asked to install it or pick another method.
                if (!Utils.isWeixinAvilible(this)) {
                    ToastUtils.showShort("您未安装微信客户端,\n请安装后使用或采用其他支付方式！");
                    return;
                }
                WechatDataBean payData = new Gson().fromJson(response, WechatDataBean.class);
                if (!payData.getResultCode().equals("01")) {
                    ToastUtils.showShort(payData.getMessage());
                    return;
                }
                // The app id comes from the server reply; it is registered with the WeChat API and
                // also stored in GlobalVariable.WECHAT_APP_ID before the request is sent.
                IWXAPI api = WXAPIFactory.createWXAPI(this, null);
                api.registerApp(payData.getData().getAppid());
                GlobalVariable.WECHAT_APP_ID = payData.getData().getAppid();
                // 调起微信支付
                PayReq req = new PayReq();
                req.appId = payData.getData().getAppid();
                req.partnerId = payData.getData().getPartnerid();
                req.prepayId = payData.getData().getPrepayid();
                req.packageValue = payData.getData().getPackageX();
                req.nonceStr = payData.getData().getNoncestr();
                req.timeStamp = payData.getData().getTimestamp();
                req.sign = payData.getData().getSign();
                // sendReq only hands the request to WeChat and returns no outcome here; this class
                // reacts to the result only through the EventBus codes in onGetMessageEvent.
                api.sendReq(req);
                break;
            case "/appGdsPay/aliPayOd.do":
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.optString("resultCode").equals("01")) {
                        JSONObject data = object.optJSONObject("data");
                        String orderInfo = data.optString("payData");
                        // 调起支付宝支付
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(ConfirmEquipmentActivity.this);
                                Map<String, String> result = alipay.payV2(orderInfo, true);
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };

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
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
