/*
 * Drives the team leader screen: binding commands open related screens, and four request methods
 * each read the login token, build a signed JSON body through InputToJson, ToJson.getApiSecret and
 * GetJson, and post it with NewsPagerProtocol.loadData using this object as callback. onResponse
 * routes each reply by its URL path. The viewTm reply fills tmData and the shared teamIdS,
 * odSwitchT and isJieSan_ing state. The wallet, order-control, price and dissolve actions read
 * that state, so they send empty ids until getTeam has succeeded once. The dissolve label also
 * decides which confirm dialog the activity shows and which flag rmTeam receives.
 */
package com.dradelio.hjrider.team.lead_team;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.ObservableField;
import androidx.lifecycle.MutableLiveData;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dradelio.hjrider.entity.TeamLeadEntity;
import com.dradelio.hjrider.setting.SuggestionActivity;
import com.dradelio.hjrider.team.OrderControlActivity;
import com.dradelio.hjrider.team.TeamIntroduceActivity;
import com.dradelio.hjrider.team.busi_manager.BusiManagerActivity;
import com.dradelio.hjrider.team.city_notice.CityNoticeTeamActivity;
import com.dradelio.hjrider.team.contribution.ContributionActivity;
import com.dradelio.hjrider.team.rider_manager.RidersManagerActivity;
import com.dradelio.hjrider.team.setmoney.SetMoneyActivity;
import com.dradelio.hjrider.team.setmoney.SetMoneyData;
import com.dradelio.hjrider.team.shenhe.ShenHeActivity;
import com.dradelio.hjrider.team.wallet.TeamWalletActivity;
import com.dradelio.hjrider.untils.ToJson;
import com.dradelio.hjrider.untils.net.ConstNumbers;
import com.dradelio.hjrider.untils.net.GetJson;
import com.dradelio.hjrider.untils.net.InputToJson;
import com.dradelio.hjrider.untils.net.NewsPagerProtocol;
import com.dradelio.hjrider.web.WebActivity;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.binding.command.BindingAction;
import me.goldze.mvvmhabit.binding.command.BindingCommand;
import me.goldze.mvvmhabit.bus.event.SingleLiveEvent;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class LeadTeamViewModel extends BaseViewModel implements NewsPagerProtocol.Callback {
  /**
   * Holds the title button label, not a flag: "取消解散" while the server reports a pending dissolve,
   * otherwise "解散战队". jieSanTeam and the rmTeam reply both branch on this exact text. It stays
   * null (read as "解散战队") until the first successful viewTm reply.
   */
  public ObservableField<String> isJieSan_ing = new ObservableField<>();//解散战队 是否
  /**
   * One-shot event carrying the dissolve label; the activity observes it and shows the matching
   * confirm dialog.
   */
  public SingleLiveEvent<String> dialogShowText = new SingleLiveEvent<>();
  public BindingCommand<Boolean> shenheClick = new BindingCommand<>(new BindingAction() {
    @Override
    public void call() {
      startActivity(ShenHeActivity.class);
    }
  });
  public BindingCommand<Boolean> team_cbClick = new BindingCommand<>(new BindingAction() {
    @Override
    public void call() {
      startActivity(ContributionActivity.class);
    }
  });
  public BindingCommand<Boolean> team_introduceClick = new BindingCommand<>(new BindingAction() {
    @Override
    public void call() {
      startActivity(TeamIntroduceActivity.class);
    }
  });
  public BindingCommand<Boolean> cityNoticeClick = new BindingCommand<>(new BindingAction() {
    @Override
    public void call() {
      startActivity(CityNoticeTeamActivity.class);
    }
  });
  public BindingCommand<Boolean> businessManagerClick = new BindingCommand<>(new BindingAction() {
    @Override
    public void call() {
      startActivity(BusiManagerActivity.class);
    }
  });
  public BindingCommand<Boolean> ridersManagerClick = new BindingCommand<>(new BindingAction() {
    @Override
    public void call() {
      startActivity(RidersManagerActivity.class);
    }
  });
  public BindingCommand<Boolean> setOrderPriceClick = new BindingCommand<>(new BindingAction() {
    @Override
    public void call() {
      // The price screen is not opened here; it opens from onResponse only after goPriceSetup.do
      // answers with code "01".
      getPrciceRule();
    }
  });
  public BindingCommand<Boolean> writeNoticeClick = new BindingCommand<>(new BindingAction() {
    @Override
    public void call() {
      ActivityUtils.startActivity(new Intent(getApplication(), SuggestionActivity.class)
          .putExtra("from", "gonggao"));

    }
  });
  public BindingCommand<Boolean> title_rightTextClick = new BindingCommand<>(new BindingAction() {
    @Override
    public void call() {
      // Posts the label rather than a flag; before the first viewTm reply it is null, which the
      // activity's text check treats as the dissolve prompt.
      dialogShowText.postValue(isJieSan_ing.get());
    }
  });
  public BindingCommand<Boolean> rl_left_imageviewClick =
      new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
          finish();
        }
      });

  public LeadTeamViewModel(Application application) {
    super(application);
  }
  /**
   * Shrinks the text for larger numbers: mNumber 6 gives size 14, while mNumber 5 or less gives
   * 18, in the scaled-pixel units of TextView.setTextSize.
   */
  public static void settextSize(TextView textView, int mNumber) {
    textView.setTextSize(mNumber > 5 ? 14 : 18);
  }

  public static void settextvisible(View v, boolean isShow) {
    v.setVisibility(isShow ? View.VISIBLE : View.GONE);
  }

  /**
   * Badge for an unread count: empty or "0" hides it, and otherwise values above 99 are capped, so
   * "150" shows "99+" and "42" shows "42". A non-numeric string makes Integer.parseInt throw
   * NumberFormatException after the view is already visible.
   */
  public static void setMesNoReadNum(TextView v, String num) {
    if (StringUtils.isEmpty(num) || num.equals("0")) {
      v.setVisibility(View.GONE);
      return;
    }
    v.setVisibility(View.VISIBLE);
    if (Integer.parseInt(num) > 99) {
      v.setText("99+");
    } else {
      v.setText(num + "");
    }
  }
  public BindingCommand<Boolean> team_jiemengClick = new BindingCommand<>(new BindingAction() {
    @Override
    public void call() {//战队协议点击
      Intent intent = new Intent(getApplication(), WebActivity.class);
      intent.putExtra("title", "战队协议");
      intent.putExtra("url", ConstNumbers.URL.TEAM_AGREEMENT);
      ActivityUtils.startActivity(intent);
    }
  });
  public BindingCommand<Boolean> team_walletClick = new BindingCommand<>(new BindingAction() {
    @Override
    public void call() {//战队钱包点击
      Intent intent = new Intent(getApplication(), TeamWalletActivity.class);
      // teamIdS stays "" until a viewTm reply with team info arrives, so a tap before that sends
      // an empty id.
      intent.putExtra("teamId", teamIdS);
      ActivityUtils.startActivity(intent);
    }
  });
  public BindingCommand<Boolean> team_leadReadClick = new BindingCommand<>(new BindingAction() {
    @Override
    public void call() {//站长必读点击
      Intent intent = new Intent(getApplication(), WebActivity.class);
      intent.putExtra("url", ConstNumbers.URL.LEADERREAD_AGREEMENT);
      intent.putExtra("title", "站长必读");
      ActivityUtils.startActivity(intent);
    }
  });
  public BindingCommand<Boolean> orderControlClick = new BindingCommand<>(new BindingAction() {
    @Override
    public void call() {//接单控制点击
      Intent intent = new Intent(getApplication(), OrderControlActivity.class);
      intent.putExtra("teamId", teamIdS);
      // Both extras come from the last viewTm reply; odSwitchT is "" if none has arrived.
      intent.putExtra("odSwitchT", odSwitchT);
      ActivityUtils.startActivity(intent);
    }
  });
  /**
   * Shared between the viewTm reply and the later requests and intents, and overwritten on every
   * successful refresh.
   */
  private String teamIdS = "";
  private boolean isDaTingJian = true;
  private String odSwitchT = "";

  //获取战队信息
  public void getTeam() {
    // The token is read fresh on each call, so a re-login between calls is picked up without
    // recreating the ViewModel.
    String token = SPUtils.getInstance("loginInfo").getString("token");
    String encryptStr = InputToJson.getToken(token);
    // The encrypted token is signed with the API key and the current date, and GetJson wraps the
    // token and signature into the body; every request here uses this same three-step chain.
    String str = ToJson.getApiSecret(ConstNumbers.URL.api_key, encryptStr, ToJson.getDate());
    String json = GetJson.getToken(token, str);
    NewsPagerProtocol.loadData(getApplication(), "/appRiItm/viewTm.do", json, token, this);
  }

  //解散战队
  public void jieSanTeam() {
    String token = SPUtils.getInstance("loginInfo").getString("token");
    // A null label, meaning no viewTm reply yet, also sends "0".
    String str1 = "取消解散".equals(isJieSan_ing.get()) ? "1" : "0";//传1取消解散  传0是正常解散
    String str = InputToJson.jieSanTeam(token, str1);
    String encryptStr = ToJson.getApiSecret(ConstNumbers.URL.api_key, str, ToJson.getDate());
    String json = GetJson.jieSanTeam(token, str1, encryptStr);
    // The reply is handled in onResponse, which flips the label and closes the screen on success.
    NewsPagerProtocol.loadData(getApplication(), "/appRiItm/rmTeam.do", json, token, this);

  }

  //设置
  private void getPrciceRule() {
    String token = SPUtils.getInstance("loginInfo").getString("token", "");
    //准备参数
    String str = InputToJson.searchTeam(token, teamIdS);
    String str1 = ToJson.getApiSecret(ConstNumbers.URL.api_key, str, ToJson.getDate());
    //准备json
    String json = GetJson.searchTeam(token, teamIdS, str1);
    //请求并加载数据
    NewsPagerProtocol.loadData(getApplication(), "/appRiItm/goPriceSetup.do", json,
        token, this);
  }

  //设置接单控制
  public void setOrderControl(String status) {
    String token = SPUtils.getInstance("loginInfo").getString("token");
    // status is "N" or "Y", as chosen by the activity's confirm codes 2001 and 2002.
    String str = InputToJson.setOrderControl(token, teamIdS, status);
    String str1 = ToJson.getApiSecret(ConstNumbers.URL.api_key, str, ToJson.getDate());
    //准备json
    String json = GetJson.setOrderControl(token, teamIdS, status, str1);
    //请求并加载数据
    NewsPagerProtocol.loadData(getApplication(), "/appRiItm/ordSwitch.do", json, token,
        this);
  }

  @Override
  public void onResponse(String result, int id, String url) {
    // Replies are matched by the path string passed to loadData, so these literals must equal the
    // ones in the request methods.
    switch (url) {
      case "/appRiItm/viewTm.do":
        TeamLeadEntity teamLeadEntity = GsonUtils.fromJson(result, TeamLeadEntity.class);

        if (!teamLeadEntity.getResultCode().equals("01")) {
          ToastUtils.showShort(teamLeadEntity.getMessage());
        } else if (teamLeadEntity.getData().getTmInfo() != null) {
          tmData.setValue(teamLeadEntity.getData().getTmInfo());

          teamIdS = teamLeadEntity.getData().getTmInfo().getTm_id();
          odSwitchT = teamLeadEntity.getData().getTmInfo().getOdSwitch();
          // rmTeam "0" marks a pending dissolve and sets the cancel label; a missing or empty
          // value, or any other value such as "1", sets the dissolve label.
          if (!StringUtils.isEmpty(teamLeadEntity.getData().getTmInfo().getRmTeam()) && teamLeadEntity.getData().getTmInfo().getRmTeam().equals("0")) {
            isJieSan_ing.set("取消解散");
          } else {
            isJieSan_ing.set("解散战队");
          }
        }
        break;
      case "/appRiItm/rmTeam.do":
        try {
          JSONObject js = new JSONObject(result);
          if (js.optString("resultCode").equals("01")) {
            // The label is flipped from its value at send time, which matches the flag jieSanTeam
            // derived from it; both branches then close the screen.
            if ("取消解散".equals(isJieSan_ing.get())) {
              isJieSan_ing.set("解散战队");
              ToastUtils.showShort("战队取消解散成功");
            } else {
              isJieSan_ing.set("取消解散");
              ToastUtils.showShort("战队解散成功");
            }
            finish();
          } else {
            ToastUtils.showShort(js.optString("message"));
          }
        } catch (JSONException e) {
          // A reply that is not valid JSON is only logged; the user sees no message and the label
          // stays as it was.
          e.printStackTrace();
        }
        break;
      case "/appRiItm/goPriceSetup.do":
        SetMoneyData setMoneyData = GsonUtils.fromJson(result, SetMoneyData.class);
        // Only "01" opens the price screen; "35" (and "07", which also opens the login) shows the
        // message.
        if (!setMoneyData.getResultCode().equals("01")) {
          ToastUtils.showShort(setMoneyData.getMessage());
        } else {
          Intent intent = new Intent(getApplication(), SetMoneyActivity.class);
          intent.putExtra("teamIdS", teamIdS);
          // The parsed reply itself travels as the data extra, together with the team id.
          intent.putExtra("data", setMoneyData);
          ActivityUtils.startActivity(intent);

        }
        break;
    }
  }

  /**
   * Filled with setValue, so onResponse must run on the main thread; the activity copies each
   * value into the layout binding.
   */
  public MutableLiveData<TeamLeadEntity.DataBean.TmInfoBean> tmData =
      new MutableLiveData<>();

  /**
   * Failures are swallowed: no message is shown and all state stays as it was.
   */
  @Override
  public void onError(Call call, Exception e, int id, String url) {

  }

}
