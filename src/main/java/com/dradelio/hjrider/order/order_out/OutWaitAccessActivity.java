/*
 * Waits up to sixty seconds for the chosen rider to accept a handed-over order, polls the server
 * while it waits, and lets the user cancel. initView reads the transfer id, order id and rider
 * from the intent, shows the rider, starts a timer built with a 1000 ms interval and sends a first
 * poll at once. The timer polls again on every fifth tick and declares failure after tick 60. A
 * poll reply with onFlag "1" or "2" stops the timer and switches the screen to a result. That
 * result is recorded in outType, which decides what the bottom button does. Cancelling asks for
 * confirmation, then posts a cancel request whose reply is handled in its own callback.
 */
package com.dradelio.hjrider.order.order_out;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.untils.CacheActivity;
import com.dradelio.hjrider.untils.CircularImage;
import com.dradelio.hjrider.untils.ToJson;
import com.dradelio.hjrider.untils.globalv.BaseActivity;
import com.dradelio.hjrider.untils.net.ConstNumbers;
import com.dradelio.hjrider.untils.net.GetJson;
import com.dradelio.hjrider.untils.net.InputToJson;
import com.dradelio.hjrider.untils.net.NewsPagerProtocol;
import com.dradelio.hjrider.untils.view.DialogUtil;
import com.dradelio.hjrider.untils.view.OnclicUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import dev.xesam.android.toolbox.timer.CountTimer;

import ezy.ui.view.RoundButton;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class OutWaitAccessActivity extends BaseActivity implements View.OnClickListener , NewsPagerProtocol.Callback, DialogUtil.DialogCallback {

    private RoundButton outwait_cancel;
    private TextView    outwait_text2;
    private TextView    outwait_text1;
    private TextView    outwait_time;
    private CircularImage outwait_img;
    private TextView      outwait_userinfo;
    private TextView      outwait_distance;

    /**
     * Holds the chgInfo value that OrderOutAdapter received; every poll sends it.
     */
    private String chgId = "";
    private String orderId = "";
    /**
     * Only the timer and poll replies set this; onClick reads it to choose between closing and
     * asking to cancel.
     */
    private int outType = 0;//0还未结束，1成功，2失败

    /**
     * Counts timer ticks; the countdown shows 60 minus this value.
     */
    private int time = 0;
    /**
     * Ticks on which a poll is sent. Together with the poll from initView, this gives at most 13
     * polls.
     */
    private int[] tt = {5, 10, 15, 20, 25, 30, 35, 40, 45, 50, 55, 60};

    CountTimer countTimer = new CountTimer(1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Trace: tick 1 shows "59秒"; tick 5 shows "55秒" and polls; tick 60 shows "0秒" and
            // polls; tick 61 passes 60 and ends the wait as a failure.
            time ++;
            if (time > 60) {
                countTimer.cancel();
                //转单结束，无人接单
                setMiddleTitleText("转单结果");
                outwait_text2.setText("请您继续派送此单");
                outwait_text1.setText("转单失败，骑手超时未接单");
                outwait_time.setVisibility(View.GONE);
                outwait_cancel.setText("返回");
                outType = 2;
                // Returning here skips the countdown text and the poll for this tick.
                return;
            }
            outwait_time.setText((60 - time) + "秒");
            // The loop sends at most one poll per tick, because each tick value appears once in
            // tt.
            for (int i = 0; i < tt.length; i++){
                if (time == tt[i]){
                    orderOut();
                    break;
                }
            }
        }

        @Override
        public void onPause(long millisUntilFinished) {

        }

        @Override
        public void onResume(long millisUntilFinished) {

        }

        @Override
        public void onCancel(long millisUntilFinished) {

        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_out_wait_access;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up the views.
        setContentView(getLayoutId());
        initView();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftImageRes(R.mipmap.back);
        setLeftTextOrImageListener(this);
        setMiddleTitleText("等待接单");
    }

    @Override
    protected void initView() {
        super.initView();
        initActionBar();
        chgId = getIntent().getStringExtra("chgInfo");
        orderId = getIntent().getStringExtra("orderId");
        // The launcher must put the rider under "user"; this value is used without a null check.
        OrderOutUserListBean.DataBean.RiListBean dataBean = (OrderOutUserListBean.DataBean.RiListBean) getIntent().getSerializableExtra("user");
        outwait_time = (TextView) findViewById(R.id.outwait_time);
        outwait_text2 = (TextView) findViewById(R.id.outwait_text2);
        outwait_text1 = (TextView) findViewById(R.id.outwait_text1);
        outwait_cancel = (RoundButton) findViewById(R.id.outwait_cancel);
        outwait_img = (CircularImage) findViewById(R.id.outwait_img);
        outwait_userinfo = (TextView) findViewById(R.id.outwait_userinfo);
        outwait_distance = (TextView) findViewById(R.id.outwait_distance);

        String userinfo = "";
        if (!StringUtils.isEmpty(dataBean.getRiderName())) {
            userinfo += dataBean.getRiderName();
        }
        // The name and number are formatted as in the adapter rows: the last four characters are
        // added only for numbers longer than four.
        if (!StringUtils.isEmpty(dataBean.getPhoneNumber())&&dataBean.getPhoneNumber().length() > 4){
            String phoneNumber = dataBean.getPhoneNumber();
            String mobile = phoneNumber.substring(phoneNumber.length() - 4, phoneNumber.length());
            userinfo += "(手机尾号"+ mobile+")";
        }
        outwait_userinfo.setText(userinfo);
        // Unlike the adapter, an empty miles value leaves the layout's own text.
        if (!StringUtils.isEmpty(dataBean.getMiles())) {
            outwait_distance.setText("距离您"+dataBean.getMiles()+"米");
        }
        outwait_cancel.setOnClickListener(this);
        countTimer.start();
        // Polls at once, so the first check does not wait five ticks.
        orderOut();
    }

    @Override
    public void onClick(View v) {
        // Taps that come in too quickly after the last one are ignored.
        if(OnclicUtils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.outwait_cancel:
                // After a failure, the button only closes this screen.
                if (outType == 2) {
                    finish();
                    return;
                }
                if (outType == 1){
                    // After a success, CacheActivity.finishActivity() runs as well before this
                    // screen closes.
                    CacheActivity.finishActivity();
                    finish();
                    return;
                }
                // Type 3001 is the value onConfirm checks before it sends the cancel request.
                DialogUtil.dialog1(this,"提示","确认要取消转单","返回","确认",3001,this);
                break;
            // This is the back image that initActionBar registers with this listener.
            case R.id.rl_left_imageview:
                finish();
                break;
        }
    }

    /**
     * 查询转单结果
     */
    private void orderOut() {
        String access_token = SPUtils.getInstance("loginInfo").getString("token");
        // Polls are keyed by the transfer id, not the order id.
        String input = InputToJson.isAccessOrder(access_token, "6", chgId);
        String date = ToJson.getDate();
        String apiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key, input, date);
        String signIsAccess = GetJson.isAccessOrder(access_token, "6", chgId, apiSecret);
        NewsPagerProtocol.loadData(context, "/appIOrder/chgOrder.do", signIsAccess, access_token, this);

    }

    @Override
    public void onError(Call call, Exception e, int id, String requestType) {
        // A failed poll only shows a toast; the timer keeps running and the next scheduled tick
        // polls again.
        ToastUtils.showShort("操作失败,请重试");
    }

    @Override
    public void onResponse(String response, int id, String requestType) {
        switch (requestType) {
            //转单
            case "/appIOrder/chgOrder.do":
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // An onFlag other than "1" or "2", or a code other than "01", leaves the wait
                    // and the countdown running.
                    if (jsonObject.optString("resultCode").equals("01")) {
                        String onFlag = jsonObject.optJSONObject("data").optString("onFlag");
                        if (!StringUtils.isEmpty(onFlag)&&onFlag.equals("1")){
                            //转单结束，骑手已接单
                            countTimer.cancel();
                            setMiddleTitleText("转单结果");
                            outwait_text2.setText("请您继续派送其他订单");
                            outwait_text1.setText("转单成功，骑手已接受订单");
                            outwait_time.setVisibility(View.GONE);
                            outwait_cancel.setText("返回");
                            outType = 1;

                        }else if (!StringUtils.isEmpty(onFlag)&&onFlag.equals("2")){
                            //骑手超时未接单
                            countTimer.cancel();
                            setMiddleTitleText("转单结果");
                            outwait_text2.setText("请您继续派送此单");
                            outwait_text1.setText("转单失败，骑手超时未接单");
                            outwait_time.setVisibility(View.GONE);
                            outwait_cancel.setText("返回");
                            outType = 2;
                        }

                    }else {
                        ToastUtils.showShort(jsonObject.optString("message"));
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
        // Stops the ticks so that they neither update views nor send polls after the screen is
        // destroyed.
        countTimer.cancel();
    }

    @Override
    public void onCancel(int type) {

    }

    /**
     * 取消转单
     */
    private void cancelOrderOut() {
        String access_token = SPUtils.getInstance("loginInfo").getString("token");
        // Cancelling is keyed by the order id, unlike the polls, which use chgId.
        String input = InputToJson.isCancelOrderOut(access_token, "3", orderId);
        String date = ToJson.getDate();
        String apiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key, input, date);
        String signIsAccess = GetJson.isCancelOrderOut(access_token, "3", orderId, apiSecret);
        // This request is sent directly instead of through NewsPagerProtocol, so its response does
        // not reach onResponse above. Only resultCode "01" closes the screen. Any other code shows
        // the server's message and the countdown keeps running.
        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json"))
                .addHeader("access_token",access_token)
                .url(ConstNumbers.URL.IP + "/appIOrder/chgOrder.do")
                .content(signIsAccess)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        ToastUtils.showShort("操作失败,请重试");
                    }

                    @Override
                    public void onResponse(String response, int i) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String resultCode = jsonObject.optString("resultCode");
                            if (resultCode.equals("01")) {
                               // Closing here happens only when the server reports success; the
                               // toast is shown after finish is called.
                               finish();
                               ToastUtils.showShort("取消成功");

                            } else {
                                ToastUtils.showShort(jsonObject.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // An unreadable reply gets the same toast as a network failure.
                            ToastUtils.showShort("操作失败,请重试");
                        }
                    }
                });

    }

    @Override
    public void onConfirm(int type) {
        // Only the cancel dialog's type leads to a request; any other type is ignored.
        if (type == 3001){
            //取消转单
            cancelOrderOut();
        }
    }
}
