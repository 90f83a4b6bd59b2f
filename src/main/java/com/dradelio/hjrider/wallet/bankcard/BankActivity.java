/*
 * Shows the rider's bound bank card (masked tail and bind date) or an add-card button, reloading
 * the card from the server each time the screen resumes. Tapping the card opens a delete popup,
 * and its delete button opens a confirmation dialog whose confirm sends the unbind request. Both
 * requests go through NewsPagerProtocol.loadData with this activity as callback, and onResponse
 * picks the handler by request path. The type field records whether an unbind has happened, and
 * both the action-bar back item and the hardware back key read it to decide whether to open
 * MyWalletActivity before finishing.
 */
package com.dradelio.hjrider.wallet.bankcard;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lijiankun24.shadowlayout.ShadowLayout;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.untils.TimeUtils;
import com.dradelio.hjrider.untils.ToJson;
import com.dradelio.hjrider.untils.globalv.BaseActivity;
import com.dradelio.hjrider.untils.net.ConstNumbers;
import com.dradelio.hjrider.untils.net.GetJson;
import com.dradelio.hjrider.untils.net.InputToJson;
import com.dradelio.hjrider.untils.net.NewsPagerProtocol;
import com.dradelio.hjrider.untils.view.DialogUtil;
import com.dradelio.hjrider.untils.view.OnclicUtils;
import com.dradelio.hjrider.wallet.MyWalletActivity;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class BankActivity extends BaseActivity implements View.OnClickListener, DialogUtil.DialogCallback, NewsPagerProtocol.Callback {

    private RelativeLayout bankCard;
    private TextView bank_cardNo;
    private TextView bank_careatTime;
    private ShadowLayout bank_addCard;
    /**
     * Holds the card tail from the last viewBk response and is what deleteBankCard sends, so the
     * unbind request carries whichever tail was loaded last; it starts empty.
     */
    private String carddNo = "";
    private String creatTime = "";
    /**
     * Kept as a field so the popup's own click listener can dismiss it.
     */
    private BasePopupView deleteBankCardDialog;
    //解绑成功后为1，返回时跳转到我的钱包
    private int type = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bank;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        initActionBar();
        bankCard = (RelativeLayout) findViewById(R.id.bankCard);
        bank_cardNo = (TextView) findViewById(R.id.bank_cardNo);
        bank_careatTime = (TextView) findViewById(R.id.bank_careatTime);
        bank_addCard = (ShadowLayout) findViewById(R.id.bank_addCard);

        // Both the card row and the add button route to onClick below.
        bankCard.setOnClickListener(this);
        bank_addCard.setOnClickListener(this);

    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftImageRes(R.mipmap.back);
        setMiddleTitleText("银行卡");
        setLeftTextOrImageListener(this);
    }

    @Override
    public void onClick(View view) {
        // Taps that OnclicUtils.isFastClick reports as too quick are dropped before any branch
        // runs.
        if (OnclicUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.bank_addCard:
                Intent toCard = new Intent(this, BankCardAddActivity.class);
                ActivityUtils.startActivity(toCard);
                break;
            case R.id.bankCard:
                deleteDialog();
                break;
            case R.id.rl_left_imageview:
                // After an unbind (type 1) the wallet screen is started before this one finishes,
                // matching onKeyDown.
                if (type == 1) {
                    Intent toWal = new Intent(this, MyWalletActivity.class);
                    ActivityUtils.startActivity(toWal);
                    finish();
                } else {
                    finish();

                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate and the return from
        // BankCardAddActivity, so a newly added card is picked up here.
        checkBankCard();
    }

    /**
     * 删除弹窗
     */
    private void deleteDialog() {
        // A new popup is built on each tap, replacing the previous reference.
        deleteBankCardDialog = null;
        deleteBankCardDialog = new XPopup.Builder(this)
                .moveUpToKeyboard(false)
                .asCustom(new DeleteBankCardDialog(this, R.layout.deletebankcard, onclick))
                .show();
    }

    /**
     * 通用弹窗
     */
    private void getDialog() {
        // Request id 0 with this activity as callback; onConfirm ignores the id and unbinds, while
        // onCancel does nothing and the card stays bound.
        DialogUtil.dialog1(this, "解绑前请您查看提现中的金额是否到账，确定要解除绑定吗？", "", "取消", "确定", 0, this);

    }

    @Override
    public void onCancel(int id) {

    }

    @Override
    public void onConfirm(int id) {
        deleteBankCard();

    }

    private void deleteBankCard() {
        SPUtils sp = SPUtils.getInstance("loginInfo");
        String token = sp.getString("token");
        //输入的参数
        String input = InputToJson.deleteBankCard(token, carddNo);
        //调用加密方法获取sign
        String sign = ToJson.getApiSecret(ConstNumbers.URL.api_key, input, ToJson.getDate());
        // The sign is computed from the same token and card tail that GetJson packs into params,
        // plus the date from ToJson.getDate.
        String url = "/appIRidr/umapBk.do";
        String params = GetJson.deleteBankCard(token, carddNo, sign);
        // The path string is also the key onResponse switches on.
        NewsPagerProtocol.loadData(this, url, params, token, this);
    }

    /**
     * 判断是否已经绑定银行卡
     */
    private void checkBankCard() {
        SPUtils sp = SPUtils.getInstance("loginInfo");
        String token = sp.getString("token");
        //输入的参数
        String input = InputToJson.getToken(token);
        //调用加密方法获取sign
        String sign = ToJson.getApiSecret(ConstNumbers.URL.api_key, input, ToJson.getDate());
        String url = "/appIRidr/viewBk.do";
        String params = GetJson.getToken(token, sign);
        NewsPagerProtocol.loadData(this, url, params, token, this);
    }

    /**
     * Network failures leave the screen in its previous state with no message.
     */
    @Override
    public void onError(Call call, Exception e, int id, String url) {

    }

    @Override
    public void onResponse(String response, int id, String url) {
        switch (url) {
            case "/appIRidr/umapBk.do":
                try {
                    JSONObject jsondata1 = new JSONObject(response);
                    if (jsondata1.optString("resultCode").equals("01")) {
                        // Setting type to 1 makes leaving go to the wallet; the layout switches to
                        // the add button without a new viewBk query.
                        type = 1;
                        bankCard.setVisibility(View.GONE);
                        bank_addCard.setVisibility(View.VISIBLE);
                    } else {
                        // Any other resultCode shows the server message and leaves the layout
                        // unchanged.
                        ToastUtils.showShort(jsondata1.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case "/appIRidr/viewBk.do":
                try {
                    JSONObject jsondata = new JSONObject(response);
                    if (jsondata.optString("resultCode").equals("01")) {
                        JSONObject data = jsondata.optJSONObject("data");
                        // Even with resultCode "01" the tail can be empty; optString returns ""
                        // for a missing key, and an empty tail shows the add button instead of the
                        // card.
                        carddNo = data.optString("cardTail");
                        String mapTime = data.optString("mapTime");
                        if (!StringUtils.isEmpty(carddNo)) {
                            // Resets type when a card is present again, so back no longer opens
                            // the wallet.
                            type = 0;
                            bankCard.setVisibility(View.VISIBLE);
                            bank_addCard.setVisibility(View.GONE);
                            // For example, a tail of "1234" is displayed as "**** **** **** 1234".
                            bank_cardNo.setText("**** **** **** " + carddNo);
                            bank_careatTime.setText(TimeUtils.getStringTimeSlashDate(mapTime));
                        } else {
                            bankCard.setVisibility(View.GONE);
                            bank_addCard.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ToastUtils.showShort(jsondata.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Listener handed to DeleteBankCardDialog.
     */
    View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (OnclicUtils.isFastClick()) {
                return;
            }

            switch (v.getId()) {
                // Only the delete_bankcard button opens the confirmation; any other id just falls
                // through to the dismiss.
                case R.id.delete_bankcard:
                    getDialog();
                    break;
            }
            // Runs for every tap that passes the fast-click check, so the popup closes while the
            // confirmation dialog is shown.
            deleteBankCardDialog.dismiss();
        }
    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (type == 1) {
                Intent toWal = new Intent(this, MyWalletActivity.class);
                ActivityUtils.startActivity(toWal);
            }
            // Finishes in both cases, and returning true consumes the back key so the superclass
            // handling is skipped.
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
