/*
 * Lets a rider transfer an order, either to another rider found by typing a search key or to the
 * order hall, which uses up a limited count of hall transfers. Each onResume reloads the rider
 * search, when the key is long enough, and the remaining hall count. Typing in the key field
 * repeats the search or clears the list. Confirming the dialog sends the hall transfer, and
 * success closes the activities tracked in CacheActivity. All three requests share
 * NewsPagerProtocol.loadData with this activity as callback, and onResponse routes each by path.
 */
package com.dradelio.hjrider.order.order_out;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.untils.CacheActivity;
import com.dradelio.hjrider.untils.LLUtils;
import com.dradelio.hjrider.untils.ToJson;
import com.dradelio.hjrider.untils.globalv.BaseActivity;
import com.dradelio.hjrider.untils.globalv.GlobalVariable;
import com.dradelio.hjrider.untils.net.ConstNumbers;
import com.dradelio.hjrider.untils.net.GetJson;
import com.dradelio.hjrider.untils.net.InputToJson;
import com.dradelio.hjrider.untils.net.NewsPagerProtocol;
import com.dradelio.hjrider.untils.view.DialogUtil;
import com.dradelio.hjrider.untils.view.OnclicUtils;

import ezy.ui.view.RoundButton;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderOutActivity extends BaseActivity implements NewsPagerProtocol.Callback, View.OnClickListener, DialogUtil.DialogCallback {
    private RecyclerView orderOut_recycler;
    private EditText orderout_key;
    private TextView orderOut_limitNum;
    private OrderOutAdapter orderOutAdapter;
    private RoundButton limitnum_tip;
    /**
     * Remaining hall transfers as the server's string; "0" until chgInfo answers, so the hall
     * button refuses until the count has loaded.
     */
    private String chgOdCnt = "0";
    private String orderId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_out);
        initView();
    }


    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftImageRes(R.mipmap.back);
        setLeftTextOrImageListener(this);
        setMiddleTitleText("转单");
    }

    @Override
    protected void initView() {
        super.initView();
        initActionBar();
        // Registered so CacheActivity.finishActivity after a hall transfer can close this screen
        // with the others; it is removed again on back and in onDestroy.
        CacheActivity.addActivity(this);
        orderId = getIntent().getStringExtra("orderId");
        orderOut_recycler = (RecyclerView) findViewById(R.id.orderOut_recycler);
        orderout_key = (EditText) findViewById(R.id.orderout_key);
        orderOut_limitNum = (TextView) findViewById(R.id.orderOut_limitNum);
        limitnum_tip = (RoundButton) findViewById(R.id.limitnum_tip);
        limitnum_tip.setOnClickListener(this);
        // The daily limit label stays hidden until the first search response arrives.
        orderOut_limitNum.setVisibility(View.GONE);
        orderout_key.addTextChangedListener(textChanged);
        orderOut_recycler.setLayoutManager(new LinearLayoutManager(this));
        orderOutAdapter = new OrderOutAdapter(this, orderId);
        orderOut_recycler.setAdapter(orderOutAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_out;
    }

    @Override
    public void onClick(View v) {
        if (OnclicUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_left_imageview:
                CacheActivity.finishSingleActivity(this);
                finish();
                break;
            case R.id.limitnum_tip:
                if (StringUtils.isEmpty(chgOdCnt) || chgOdCnt.equals("0")) {
                    ToastUtils.showShort("转到大厅剩余次数为0，请使用积分兑换后再试");
                    return;
                }
                // The dialog is given position 0, and onConfirm ignores the position it gets back.
                DialogUtil.dialog1(context, "温馨提示", "您转到大厅还剩" + chgOdCnt + "次，确认需要转单吗？", "取消", "确认", 0, this);

                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume runs after onCreate, so the first load happens here, and again every time the
        // screen returns to the foreground.
        getOrderOutUserData();
        getOrderOutHallNum();
    }

    TextWatcher textChanged = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // A non-empty key asks getOrderOutUserData to search, but that method ignores keys
            // under 4 characters, so with 1 to 3 characters the previous results stay on screen;
            // an empty key clears the list and passes "0" as the limit.
            if (!StringUtils.isEmpty(orderout_key.getText().toString())) {
                getOrderOutUserData();
            } else {
                ArrayList<OrderOutUserListBean.DataBean.RiListBean> list = new ArrayList<>();
                orderOutAdapter.setdata(list, "0");
            }
        }
    };

    //-订单转单
    private void getOrderOutUserData() {
        if (StringUtils.isEmpty(orderout_key.getText().toString())) {
            return;
        }
        // For example, "138" sends nothing and "1380" starts a search.
        if (orderout_key.getText().toString().length() < 4) {
            return;
        }
        String token = SPUtils.getInstance("loginInfo").getString("token");
        // The current latitude and longitude from GlobalVariable are passed through
        // LLUtils.get6LL, and the same values go into both the signed key and the body.
        String key1 = InputToJson.getOrderOutUser(token, "1", LLUtils.get6LL(String.valueOf(GlobalVariable.latitudeX)), LLUtils.get6LL(String.valueOf(GlobalVariable.longitudeY)), orderout_key.getText().toString());
        String api_secret = ToJson.getApiSecret(ConstNumbers.URL.api_key, key1, ToJson.getDate());
        String json = GetJson.getOrderOutUser(token, "1", LLUtils.get6LL(String.valueOf(GlobalVariable.latitudeX)), LLUtils.get6LL(String.valueOf(GlobalVariable.longitudeY)), orderout_key.getText().toString(), api_secret);
        NewsPagerProtocol.loadData(this, "/appIOrder/chgOrder.do", json, token, this);
    }

    @Override
    public void onError(Call call, Exception e, int id, String url) {
        // Only a failed hall transfer shows a message; search and count failures are silent.
        if ("/appRiScore/chgExe.do".equals(url)) {
            ToastUtils.showShort("网络异常，转单失败，请稍后重试");
        }
    }

    @Override
    public void onResponse(String str, int id, String url) {
        switch (url) {
            case "/appIOrder/chgOrder.do":
                OrderOutUserListBean orderOutUserListBean = GsonUtils.fromJson(str, OrderOutUserListBean.class);
                // A null riList leaves the previous list in place, but the limit label is still
                // shown and updated.
                if (orderOutUserListBean.getData().getRiList() != null) {
                    orderOutAdapter.setdata(orderOutUserListBean.getData().getRiList(), orderOutUserListBean.getData().getLimitNum());
                }
                orderOut_limitNum.setVisibility(View.VISIBLE);
                orderOut_limitNum.setText("今日剩余转单次数:" + orderOutUserListBean.getData().getLimitNum() + "次");
                break;
            case "/appRiScore/chgInfo.do"://-获取转到大厅剩余次数
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    if (jsonObject.optString("resultCode").equals("01")) {
                        // The count comes from the nested data object and is also written into the
                        // button text.
                        chgOdCnt = jsonObject.optJSONObject("data").optString("chgOdCnt");
                        limitnum_tip.setText("转到大厅(剩" + chgOdCnt + "次，请使用积分兑换)");
                    } else {
                        ToastUtils.showShort(jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "/appRiScore/chgExe.do"://-转到大厅
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    if (jsonObject.optString("resultCode").equals("01")) {
                        ToastUtils.showShort("转单成功");
                        // CacheActivity.finishActivity closes the tracked activities, then this
                        // one finishes.
                        CacheActivity.finishActivity();
                        finish();
                    } else {
                        ToastUtils.showShort(jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    // An unparseable response re-requests the remaining hall count, so the button
                    // text can reflect the real count.
                    getOrderOutHallNum();
                }
                break;
        }
    }

    private void getOrderOutHallNum() {
        String token = SPUtils.getInstance("loginInfo").getString("token");
        String key1 = InputToJson.getToken(token);
        String api_secret = ToJson.getApiSecret(ConstNumbers.URL.api_key, key1, ToJson.getDate());
        String json = GetJson.getToken(token, api_secret);
        NewsPagerProtocol.loadData(this, "/appRiScore/chgInfo.do", json, token, this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CacheActivity.finishSingleActivity(this);
    }

    //--点击确认转到大厅
    @Override
    public void onConfirm(int position) {
        // Any confirm starts the hall transfer, whatever position the dialog reports.
        getOrderOutToHall();
    }

    @Override
    public void onCancel(int position) {

    }

    private void getOrderOutToHall() {
        String token = SPUtils.getInstance("loginInfo").getString("token");
        // Signed with the token and this order's id through the getRiderGoShop helpers.
        String key1 = InputToJson.getRiderGoShop(token, orderId);
        String api_secret = ToJson.getApiSecret(ConstNumbers.URL.api_key, key1, ToJson.getDate());
        String json = GetJson.getRiderGoShop(token, orderId, api_secret);
        NewsPagerProtocol.loadData(this, "/appRiScore/chgExe.do", json, token, this);
    }

}
