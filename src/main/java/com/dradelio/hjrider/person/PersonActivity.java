/*
 * Shows the signed-in rider's profile screen. Click handlers are wired once in onCreate, and every
 * onResume posts a signed token request whose JSON reply fills the badges, totals and service-days
 * text. A second signed request, sent only from the change-area tap, reports on any area-change
 * application and picks which of two screens opens. Both replies come back through the same
 * onResponse, which dispatches on the request path, so the path strings in the senders and the
 * case labels must stay identical. Shared state is workType from the launching intent, the
 * support-phone value kefu taken from the server and handed to settings, and the one renewal
 * dialog.
 */
package com.dradelio.hjrider.person;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.person.my_order.MyOrderActivity;
import com.dradelio.hjrider.person.replaceArea.ReplaceArea2Activity;
import com.dradelio.hjrider.person.replaceArea.ReplaceAreaActivity;
import com.dradelio.hjrider.person.vip.BuyVipActivity;
import com.dradelio.hjrider.registerDelivery.line_train.LineTrainActivity;
import com.dradelio.hjrider.setting.SettingActivity;
import com.dradelio.hjrider.setting.SuggestionActivity;
import com.dradelio.hjrider.team.invite_bind.InviteBindActivity;
import com.dradelio.hjrider.untils.CircularImage;
import com.dradelio.hjrider.untils.StatusBarUtil;
import com.dradelio.hjrider.untils.ToJson;
import com.dradelio.hjrider.untils.Utils;
import com.dradelio.hjrider.untils.globalv.ImageActivity;
import com.dradelio.hjrider.untils.net.ConstNumbers;
import com.dradelio.hjrider.untils.net.GetJson;
import com.dradelio.hjrider.untils.net.InputToJson;
import com.dradelio.hjrider.untils.net.NewsPagerProtocol;
import com.dradelio.hjrider.untils.view.DialogUtil;
import com.dradelio.hjrider.untils.view.OnclicUtils;
import com.dradelio.hjrider.wallet.MyWalletActivity;
import com.dradelio.hjrider.web.WebActivity;

import java.math.BigDecimal;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心
 */
public class PersonActivity extends AppCompatActivity implements View.OnClickListener, NewsPagerProtocol.Callback, DialogUtil.DialogCallback {
    private RelativeLayout back;
    private LinearLayout person_wallet, person_replaceArea, person_agent, person_myOrder, person_setting;
    private TextView title, person_userInfo, person_riderType, person_rank, auto_state, person_totalDis, vip_state, wangpai_state, person_buyLimit, person_totalMoney;
    private CircularImage user_img;
    private String headUrl = "";
    /**
     * Read once per activity instance in initView, so a change in work state is only seen when
     * this screen is launched again; the value "0" blocks the change-area and suggestion entries.
     */
    private String workType = "";
    /**
     * Support phone text forwarded to the settings screen; it stays empty until a profile reply
     * carries a kfPhone containing a comma, and otherwise keeps the last accepted value.
     */
    private String kefu = "";
    private LinearLayout person_express;
    /**
     * Last renewal prompt created, kept so that repeated refreshes do not stack a second prompt
     * while one is still on screen.
     */
    private Dialog buyEquipDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        initView();
    }


    private void initView() {
        back = findViewById(R.id.rl_left_imageview);
        title = findViewById(R.id.title);
        title.setText("个人中心");
        workType = getIntent().getStringExtra("workType");
        person_replaceArea = findViewById(R.id.person_replaceArea);
        person_agent = findViewById(R.id.person_agent);
        person_wallet = findViewById(R.id.person_wallet);
        person_myOrder = findViewById(R.id.person_myOrder);
        person_setting = findViewById(R.id.person_setting);
        user_img = findViewById(R.id.user_img);
        person_userInfo = findViewById(R.id.person_userInfo);
        person_riderType = findViewById(R.id.person_riderType);
        person_totalDis = findViewById(R.id.person_totalDis);
        person_rank = findViewById(R.id.person_rank);
        auto_state = findViewById(R.id.auto_state);
        vip_state = findViewById(R.id.vip_state);
        wangpai_state = findViewById(R.id.wangpai_state);
        person_buyLimit = findViewById(R.id.person_buyLimit);
        person_totalMoney = findViewById(R.id.person_totalMoney);
        findViewById(R.id.person_express).setOnClickListener(this);
        findViewById(R.id.person_insure).setOnClickListener(this);
        findViewById(R.id.person_shopping).setOnClickListener(this);
        person_replaceArea.setOnClickListener(this);
        person_agent.setOnClickListener(this);
        person_wallet.setOnClickListener(this);
        person_myOrder.setOnClickListener(this);
        person_setting.setOnClickListener(this);
        back.setOnClickListener(this);
        user_img.setOnClickListener(this);
        findViewById(R.id.person_battery).setOnClickListener(this);
        findViewById(R.id.person_userKn).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate reloads the profile each time the user comes back
        // from a screen opened below, such as the wallet or the VIP purchase.
        getData();
    }

    @Override
    public void onClick(View v) {
        // Taps that arrive too soon after the previous one are dropped before any screen opens, so
        // a double tap does not start two activities.
        if (OnclicUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_left_imageview:
                finish();
                break;
            case R.id.person_wallet:
                ActivityUtils.startActivity(new Intent(this, MyWalletActivity.class));

                break;
            case R.id.person_replaceArea:
                // The isEmpty check keeps a missing extra away from equals; any value other than
                // "0" asks the server for a pending application, which picks the screen.
                if (!StringUtils.isEmpty(workType) && workType.equals("0")) {
                    ToastUtils.showShort("您目前处于休息状态，不能更换地区！");
                } else {
                    checkReplaceArea();
                }
                break;
            case R.id.person_myOrder:
                ActivityUtils.startActivity(new Intent(this, MyOrderActivity.class));
                break;
            case R.id.person_battery:
                Intent intent = new Intent(this, ImageActivity.class);
                intent.putExtra("brand", Utils.getPhoneBrand());
                ActivityUtils.startActivity(intent);
                break;
            case R.id.person_agent:
                // Same rest-state check as the change-area entry: workType "0" shows a toast,
                // while null or any other value opens the suggestion screen.
                if (!StringUtils.isEmpty(workType) && workType.equals("0")) {
                    ToastUtils.showShort("您目前处于休息状态，请先开工！");
                } else {
                    ActivityUtils.startActivity(new Intent(this, SuggestionActivity.class));

                }
                break;
            case R.id.person_setting:
                // kefu holds whatever the latest profile reply supplied; a tap before that reply
                // arrives passes an empty string.
                ActivityUtils.startActivity(new Intent(this, SettingActivity.class).putExtra("kefu", kefu));
                break;
            case R.id.person_userKn:
                ActivityUtils.startActivity(new Intent(this, LineTrainActivity.class));

                break;
            case R.id.person_express:
                ActivityUtils.startActivity(new Intent(this, InviteBindActivity.class));
                break;
            case R.id.person_insure:
                Intent intent1 = new Intent(this, WebActivity.class);
                intent1.putExtra("title", "保险协议");
                intent1.putExtra("url", ConstNumbers.URL.INSURE_AGREEMENT);
                ActivityUtils.startActivity(intent1);
                break;
            case R.id.person_shopping://购买vip
                ActivityUtils.startActivity(new Intent(this, BuyVipActivity.class));
                break;
        }
    }


    private void getData() {
        // The token's JSON body is signed with api_key and the current date, then the signature
        // is merged with the token into the request body.
        String token = SPUtils.getInstance("loginInfo").getString("token");
        String body = InputToJson.getToken(token);
        String sign = ToJson.getApiSecret(ConstNumbers.URL.api_key, body, ToJson.getDate());
        String json = GetJson.getToken(token, sign);
        // The reply is handled in the ridInfo case of onResponse; onError has no body, so a failed
        // request leaves the values already on screen in place.
        NewsPagerProtocol.loadData(this, "/appIRidr/ridInfo.do", json, token, this);
    }

    /**
     * 查询更换地区的申请状态
     */
    private void checkReplaceArea() {
        // Built exactly like the request in getData and differing only in the path; the reply is
        // handled in the vwAlyArea case of onResponse.
        String token = SPUtils.getInstance("loginInfo").getString("token");
        String body = InputToJson.getToken(token);
        String sign = ToJson.getApiSecret(ConstNumbers.URL.api_key, body, ToJson.getDate());
        String json = GetJson.getToken(token, sign);
        NewsPagerProtocol.loadData(this, "/appIRidr/vwAlyArea.do", json, token, this);
    }


    @Override
    public void onResponse(String response, int id, String url) {
        // Dispatches on the path that was given to loadData; a path with no matching case is
        // ignored.
        switch (url) {
            case "/appIRidr/ridInfo.do":
                PersonDataBean personDataBean = new Gson().fromJson(response, PersonDataBean.class);
                // Only result code "01" fills the screen, and any other code shows the server
                // message as a toast; a success reply without a data object leaves every view
                // unchanged.
                if (personDataBean.getResultCode().equals("01")) {
                    if (personDataBean.getData() == null) {
                        break;
                    }
                    setData(personDataBean);
                } else {
                    ToastUtils.showShort(personDataBean.getMessage());
                }
                break;
            case "/appIRidr/vwAlyArea.do":
                JSONObject object = null;
                try {
                    object = new JSONObject(response);
                    // On "01", a flag of "0" opens the new-application screen with no extras; any
                    // other flag, including a missing key that optString reads as an empty string,
                    // opens the second screen with the application's id, creation time and info.
                    if (object.optString("resultCode").equals("01")) {

                        JSONObject data = object.optJSONObject("data");
                        String applyId = data.optString("applyId");
                        String flag = data.optString("flag");
                        String createTime = data.optString("createTime");
                        String info = data.optString("info");
                        if (flag.equals("0")) {
                            ActivityUtils.startActivity(new Intent(this, ReplaceAreaActivity.class));
                        } else {
                            Intent intent1 = new Intent(this, ReplaceArea2Activity.class);
                            intent1.putExtra("createTime", createTime);
                            intent1.putExtra("info", info);
                            intent1.putExtra("applyId", applyId);
                            ActivityUtils.startActivity(intent1);
                        }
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
    public void onError(Call call, Exception e, int id, String url) {

    }


    private void setData(PersonDataBean personDataBean) {
        // A kfPhone without a comma is ignored, and kefu keeps its earlier value.
        if (!StringUtils.isEmpty(personDataBean.getData().getKfPhone()) && personDataBean.getData().getKfPhone().contains(",")) {
            kefu = personDataBean.getData().getKfPhone();
        }
        // Each of the three badges below turns blue and shows its open label only when its flag is
        // exactly "1"; null, empty or any other value gives grey and the closed label.
        wangpai_state.setBackground(getDrawable(StringUtils.isEmpty(personDataBean.getData().getWkWpFlag()) ? R.drawable.gra_grey1 : personDataBean.getData().getWkWpFlag().equals("1") ? R.drawable.gra_blue1 : R.drawable.gra_grey1));
        wangpai_state.setText(StringUtils.isEmpty(personDataBean.getData().getWkWpFlag()) ? "王牌关闭" : personDataBean.getData().getWkWpFlag().equals("1") ? "王牌开启" : "王牌关闭");
        auto_state.setBackground(getDrawable(StringUtils.isEmpty(personDataBean.getData().getPadRecvFlag()) ? R.drawable.gra_grey1 : personDataBean.getData().getPadRecvFlag().equals("1") ? R.drawable.gra_blue1 : R.drawable.gra_grey1));
        auto_state.setText(StringUtils.isEmpty(personDataBean.getData().getPadRecvFlag()) ? "自动抢单关闭" : personDataBean.getData().getPadRecvFlag().equals("1") ? "自动抢单开启" : "自动抢单关闭");
        vip_state.setBackground(getDrawable(StringUtils.isEmpty(personDataBean.getData().getIsWorkFull()) ? R.drawable.gra_grey1 : personDataBean.getData().getIsWorkFull().equals("1") ? R.drawable.gra_blue1 : R.drawable.gra_grey1));
        vip_state.setText(StringUtils.isEmpty(personDataBean.getData().getIsWorkFull()) ? "VIP关闭" : personDataBean.getData().getIsWorkFull().equals("1") ? "VIP开启" : "VIP关闭");


        // Joins name and phone with one space: name "A" and phone "123" give "A 123", a missing
        // phone leaves "A " with a trailing space, and a missing name gives just "123".
        String userName = "";
        if (!StringUtils.isEmpty(personDataBean.getData().getRiderName())) {
            userName = personDataBean.getData().getRiderName() + " ";
        }
        if (!StringUtils.isEmpty(personDataBean.getData().getPhoneNumber())) {
            userName = userName + personDataBean.getData().getPhoneNumber();
        }
        person_userInfo.setText(userName);
        if (!StringUtils.isEmpty(personDataBean.getData().getIsWorkFull()) && personDataBean.getData().getIsWorkFull().equals("0")) {
            person_riderType.setText("用户");
        } else {
            person_riderType.setText("用户");
        }

        // Distance and rank are recomputed only when miles is non-empty and not the exact text
        // "0.00"; otherwise the rank shows "0" and the distance text is left as it was. Text such
        // as "0" still passes this test.
        if (!StringUtils.isEmpty(personDataBean.getData().getMiles()) && !personDataBean.getData().getMiles().equals("0.00")) {
            person_totalDis.setText(personDataBean.getData().getMiles());
            String totalDis = personDataBean.getData().getMiles();
            // The rank is miles divided by 40076 to five decimal places, rounding half up: "80152"
            // gives 2.00000 and "100" gives 0.00250.
            BigDecimal bigDecimal = new BigDecimal(totalDis).divide(new BigDecimal(40076), 5, BigDecimal.ROUND_HALF_UP);
            // compareTo ignores scale, so a quotient of 0.00000 (for example from miles "0.001")
            // counts as zero and shows "0" instead of the padded decimal.
            if (bigDecimal.compareTo(new BigDecimal(0)) == 0) {
                person_rank.setText("0");
            } else {
                person_rank.setText(String.valueOf(bigDecimal));
            }
        } else {
            person_rank.setText("0");
        }


        // An empty gross leaves the earlier total on screen.
        if (!StringUtils.isEmpty(personDataBean.getData().getGross())) {
            person_totalMoney.setText(personDataBean.getData().getGross());
        }

        // equipTime is read as a whole number of days: "2" updates the days text and, being under
        // 3, prompts renewal, while "3" only updates the text.
        if (!StringUtils.isEmpty(personDataBean.getData().getEquipTime())) {
            person_buyLimit.setText("服务有效天数：" + personDataBean.getData().getEquipTime() + "天");
            if (Integer.parseInt(personDataBean.getData().getEquipTime()) < 3) {
                // Because getData runs on every resume, a new prompt is created only when none
                // exists yet or the last one is no longer showing.
                if (buyEquipDialog == null || !buyEquipDialog.isShowing()) {
                    buyEquipDialog = DialogUtil.dialog1(this, "温馨提示", "您的服务有效天数还剩" + personDataBean.getData().getEquipTime() + "天,现在去购买吗", "取消", "去购买", 3001, this);
                }

            }
        }
    }

    @Override
    public void onConfirm(int id) {
        // 3001 is the id that setData passes to dialog1, so only a confirm on the renewal prompt
        // opens the VIP purchase screen.
        if (id == 3001) {
            ActivityUtils.startActivity(new Intent(this, BuyVipActivity.class));
        }
    }

    @Override
    public void onCancel(int id) {

    }


}
