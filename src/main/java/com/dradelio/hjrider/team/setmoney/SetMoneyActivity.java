/*
 * Edits a team's order pricing: start price, bonus, one price per distance tier and one per time
 * slot, all taken from the SetMoneyData passed in the intent. setData builds a row with an
 * EditText for each tier, and kmEdits and timeEdits stay index-aligned with kmPriceList and
 * timePriceList. save checks every box with checkMoney, writes the typed prices back into the
 * beans, then posts the full set with teamId to savePrice.do. onResponse closes the screen on "01"
 * and otherwise shows the server's message.
 */
package com.dradelio.hjrider.team.setmoney;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.core.BasePopupView;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.untils.EditUtils;
import com.dradelio.hjrider.untils.ToJson;
import com.dradelio.hjrider.untils.globalv.BaseActivity;
import com.dradelio.hjrider.untils.net.ConstNumbers;
import com.dradelio.hjrider.untils.net.GetJson;
import com.dradelio.hjrider.untils.net.InputToJson;
import com.dradelio.hjrider.untils.net.NewsPagerProtocol;
import com.dradelio.hjrider.untils.view.LoadingView;
import com.dradelio.hjrider.untils.view.OnclicUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单价格设置：起步价、奖励、里程阶梯价、时段价（extras "teamIdS", "data" = goPriceSetup.do 的 SetMoneyData）
 */
public class SetMoneyActivity extends BaseActivity implements View.OnClickListener, NewsPagerProtocol.Callback {

    private EditText setMoney_startPrice, setMoney_bonus;
    private LinearLayout setMoney_kmList, setMoney_timeList;
    private BasePopupView loadingPopupView;
    /**
     * Kept non-null; a missing extra becomes "".
     */
    private String teamId = "";
    /**
     * Replaced by the intent's lists when they are present, otherwise left empty so the loops in
     * setData and save do nothing.
     */
    private List<SetMoneyData.DataBean.KmPriceListBean> kmPriceList = new ArrayList<>();
    private List<SetMoneyData.DataBean.TimePriceListBean> timePriceList = new ArrayList<>();
    /**
     * One price box per tier, in list order.
     */
    private List<EditText> kmEdits = new ArrayList<>();
    /**
     * One price box per time slot, in timePriceList order.
     */
    private List<EditText> timeEdits = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_money;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra key here is "teamIdS", unlike the "teamId" key used by the wallet screen.
        teamId = getIntent().getStringExtra("teamIdS");
        if (StringUtils.isEmpty(teamId)) teamId = "";
        initView();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftImageRes(R.mipmap.back);
        setLeftTextOrImageListener(this);
        setMiddleTitleText("订单价格设置");
    }

    @Override
    protected void initView() {
        super.initView();
        initActionBar();
        setMoney_startPrice = findViewById(R.id.setMoney_startPrice);
        setMoney_bonus = findViewById(R.id.setMoney_bonus);
        setMoney_kmList = findViewById(R.id.setMoney_kmList);
        setMoney_timeList = findViewById(R.id.setMoney_timeList);
        findViewById(R.id.setMoney_saveBtn).setOnClickListener(this);
        // Without data no rows are built, and save then sends only the start price and bonus with
        // empty lists.
        SetMoneyData setMoneyData = (SetMoneyData) getIntent().getSerializableExtra("data");
        if (setMoneyData != null && setMoneyData.getData() != null) {
            setData(setMoneyData.getData());
        }
    }

    private void setData(SetMoneyData.DataBean data) {
        setMoney_startPrice.setText(StringUtils.isEmpty(data.getStartPrice()) ? "" : data.getStartPrice());
        setMoney_bonus.setText(StringUtils.isEmpty(data.getBonus()) ? "" : data.getBonus());
        if (data.getKmPriceList() != null) {
            // The intent's list object is used as is, so save's setUnitPrice changes these very
            // beans.
            kmPriceList = data.getKmPriceList();
        }
        if (data.getTimePriceList() != null) {
            timePriceList = data.getTimePriceList();
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        for (SetMoneyData.DataBean.KmPriceListBean bean : kmPriceList) {
            // Inflating with the container but attachToRoot false gives the row the container's
            // layout params; addView below attaches it.
            View row = inflater.inflate(R.layout.item_set_money_km, setMoney_kmList, false);
            ((TextView) row.findViewById(R.id.item_kmText)).setText(bean.getKm() + "公里 / 每" + bean.getUnitKm() + "公里");
            EditText edit = row.findViewById(R.id.item_kmPrice);
            edit.setText(StringUtils.isEmpty(bean.getUnitPrice()) ? "" : bean.getUnitPrice());
            // Added in the same order as kmPriceList, so index i in both means the same tier,
            // which save relies on.
            kmEdits.add(edit);
            setMoney_kmList.addView(row);
        }
        for (SetMoneyData.DataBean.TimePriceListBean bean : timePriceList) {
            View row = inflater.inflate(R.layout.item_set_money_time, setMoney_timeList, false);
            // Example: "08:00" and "10:00" give "08:00-10:00", with any desc added after two
            // spaces.
            String text = bean.getStTime() + "-" + bean.getEdTime();
            if (!StringUtils.isEmpty(bean.getDesc())) {
                text = text + "  " + bean.getDesc();
            }
            ((TextView) row.findViewById(R.id.item_timeText)).setText(text);
            EditText edit = row.findViewById(R.id.item_timePrice);
            edit.setText(StringUtils.isEmpty(bean.getTimePrice()) ? "" : bean.getTimePrice());
            timeEdits.add(edit);
            setMoney_timeList.addView(row);
        }
    }

    @Override
    public void onClick(View v) {
        if (OnclicUtils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.rl_left_imageview:
                finish();
                break;
            case R.id.setMoney_saveBtn:
                save();
                break;
        }
    }

    /**
     * An amount with at most two decimals; unlike EditUtils.isMoney, 0 is allowed (e.g. no bonus).
     */
    private boolean checkMoney(String s) {
        // Example: "0", "0.0" and "0.00" pass through the pattern, "0.000" and "" fail, and any
        // other value is left to EditUtils.isMoney.
        return !StringUtils.isEmpty(s) && (EditUtils.isMoney(s) || s.matches("0(\\.0{1,2})?"));
    }

    private void save() {
        // Trimmed once; the same trimmed text is both checked and sent.
        String startPrice = setMoney_startPrice.getText().toString().trim();
        String bonus = setMoney_bonus.getText().toString().trim();
        // The first bad field stops the save with one shared message, before anything is written
        // back or sent.
        if (!checkMoney(startPrice) || !checkMoney(bonus)) {
            ToastUtils.showShort("输入金额错误,请重新输入！");
            return;
        }
        for (EditText edit : kmEdits) {
            if (!checkMoney(edit.getText().toString().trim())) {
                ToastUtils.showShort("输入金额错误,请重新输入！");
                return;
            }
        }
        for (EditText edit : timeEdits) {
            if (!checkMoney(edit.getText().toString().trim())) {
                ToastUtils.showShort("输入金额错误,请重新输入！");
                return;
            }
        }
        // The typed prices go back into the beans that savesetPrice serialises.
        for (int i = 0; i < kmEdits.size(); i++) {
            kmPriceList.get(i).setUnitPrice(kmEdits.get(i).getText().toString().trim());
        }
        for (int i = 0; i < timeEdits.size(); i++) {
            timePriceList.get(i).setTimePrice(timeEdits.get(i).getText().toString().trim());
        }
        // The popup is made once and shown again on later saves.
        if (loadingPopupView == null) {
            loadingPopupView = LoadingView.loading(this);
        } else {
            loadingPopupView.show();
        }
        String token = SPUtils.getInstance("loginInfo").getString("token");
        // The tier lists are passed whole, so each tier goes out with its own fields and the
        // edited price; the secret is worked out over this json, and GetJson gets the same values
        // plus it.
        String json = InputToJson.savesetPrice(token, teamId, startPrice, bonus, kmPriceList, timePriceList);
        String apiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key, json, ToJson.getDate());
        String str = GetJson.savesetPrice(token, teamId, startPrice, bonus, kmPriceList, timePriceList, apiSecret);
        NewsPagerProtocol.loadData(this, "/appRiItm/savePrice.do", str, token, this);
    }

    @Override
    public void onError(Call call, Exception e, int id, String url) {
        // Only the popup is closed; the typed values stay, so save can be tapped again.
        if (loadingPopupView != null) {
            loadingPopupView.dismiss();
        }
    }

    @Override
    public void onResponse(String response, int id, String url) {
        if (loadingPopupView != null) {
            loadingPopupView.dismiss();
        }
        switch (url) {
            case "/appRiItm/savePrice.do":
                try {
                    JSONObject object = new JSONObject(response);
                    // optString gives "" for a missing key, so the comparison cannot throw; a
                    // reply that is not JSON is only logged, after the popup is already closed.
                    if (object.optString("resultCode").equals("01")) {
                        ToastUtils.showShort("保存成功");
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
