/*
 * Hosts the team leader screen for LeadTeamViewModel: it inflates the layout, looks up its views
 * and copies each tmData value into the binding's leader data. Every onResume, and every EventBus
 * event with the join-team code, asks the ViewModel to refetch the team. The ViewModel's
 * dialogShowText event opens a confirm dialog. As the dialog callback, this activity turns the
 * confirmed request code into jieSanTeam or setOrderControl. EventBus registration happens in
 * initView, reached through initData, and is undone in onDestroy.
 */
package com.dradelio.hjrider.team.lead_team;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.StringUtils;
import com.lxj.xpopup.core.BasePopupView;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.databinding.ActivityLeaderTeamBinding;
import com.dradelio.hjrider.entity.TeamLeadEntity;
import com.dradelio.hjrider.untils.StatusBarUtil;
import com.dradelio.hjrider.untils.bean.EventData;
import com.dradelio.hjrider.untils.globalv.GlobalVariable;
import com.dradelio.hjrider.untils.view.DialogUtil;

import me.goldze.mvvmhabit.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class LeaderTeamActivity extends BaseActivity<ActivityLeaderTeamBinding, LeadTeamViewModel> implements DialogUtil.DialogCallback {

  private BasePopupView loadingPopupView;
  private TextView teamJieSan;
  private TextView right_title;
  private TextView teamName;
  private TextView teamId;
  private TextView team_creatUser;
  private TextView team_creatUserPhone;
  private TextView team_creatdays;
  private TextView team_busNum;
  private TextView team_ridersNum;
  private TextView team_sort;
  private TextView team_lossOrderNum;
  private TextView team_cancelOrderNum;
  private TextView team_comOrderNum;
  private TextView home_mesNoRed, orderControl_text;

  //初始化布局
  @Override
  public int initContentView(Bundle savedInstanceState) {
    StatusBarUtil.setImmersiveStatusBar(this, true);

    return R.layout.activity_leader_team;
  }

  //初始化数据
  @Override
  public void initData() {
    super.initData();
    initView();

  }

  private boolean isJieSan_ing = false;
  private String teamIdS = "";
  private boolean isDaTingJian = true;
  private String odSwitchT = "";

  @Override
  public void initViewObservable() {
    super.initViewObservable();
    // The label decides only the dialog wording; when the user confirms, the ViewModel recomputes
    // the dissolve-or-cancel flag from its own label.
    viewModel.dialogShowText.observe(this, new Observer<String>() {
      @Override
      public void onChanged(String text) {
        jiesanDialog(text);
      }
    });
  }

  private void initView() {
    // EventBus throws when the same subscriber registers twice, so initView must run once per
    // instance; the matching unregister is in onDestroy.
    EventBus.getDefault().register(this);

    right_title = findViewById(R.id.title_rightText);
    teamName = findViewById(R.id.teamName);
    teamId = findViewById(R.id.teamId);
    team_creatUser = findViewById(R.id.team_creatUser);
    team_creatUserPhone = findViewById(R.id.team_creatUserPhone);
    team_creatdays = findViewById(R.id.team_creatdays);
    team_busNum = findViewById(R.id.team_busNum);
    team_ridersNum = findViewById(R.id.team_ridersNum);
    team_sort = findViewById(R.id.team_sort);
    team_lossOrderNum = findViewById(R.id.team_lossOrderNum);
    team_cancelOrderNum = findViewById(R.id.team_cancelOrderNum);
    team_comOrderNum = findViewById(R.id.team_comOrderNum);
    home_mesNoRed = findViewById(R.id.home_mesNoRed);
    orderControl_text = findViewById(R.id.orderControl_text);
    teamJieSan = findViewById(R.id.teamJieSan);

    viewModel.tmData.observe(this, new Observer<TeamLeadEntity.DataBean.TmInfoBean>() {
      @Override
      public void onChanged(TeamLeadEntity.DataBean.TmInfoBean tmInfoBean) {
        // The ViewModel posts only non-null team info, so the layout never receives null from
        // here.
        binding.setLeaddata(tmInfoBean);
      }
    });
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Refetches each time the screen returns to the foreground, so data changed in the screens
    // opened from here shows up again.
    viewModel.getTeam();
  }

  private void jiesanDialog(String text) {
    if ("取消解散".equals(text)) {
      // Both prompts use request code 1001, which onConfirm maps to jieSanTeam.
      DialogUtil.dialog3(this, "提示", "确认要取消解散战队？", "取消", "确定", 1001, LeaderTeamActivity.this);
    } else {
      DialogUtil.dialog3(this, "提示", "确认要解散战队？", "取消", "确定", 1001, LeaderTeamActivity.this);
    }
  }

  private void setdata(JSONObject jsonObject) {
    if (!StringUtils.isEmpty(jsonObject.optString("tm_id"))) {
      teamId.setText("ID:" + jsonObject.optString("tm_id"));
      teamIdS = jsonObject.optString("tm_id");
    }
    // rmTeam "0" shows the teamJieSan row with the cancel label, and any other value hides it.
    if (!StringUtils.isEmpty(jsonObject.optString("rmTeam")) && jsonObject.optString("rmTeam").equals("0")) {
      isJieSan_ing = true;
      right_title.setText("取消解散");
      teamJieSan.setVisibility(View.VISIBLE);//战队解散：
    } else {
      isJieSan_ing = false;
      right_title.setText("解散战队");
      teamJieSan.setVisibility(View.GONE);
    }
    if (!StringUtils.isEmpty(jsonObject.optString("odSwitch"))) {
      odSwitchT = jsonObject.optString("odSwitch");
    }
  }

  @Override
  public void onConfirm(int requestCode) {
    // 2001 sends "N" and 2002 sends "Y" to setOrderControl; unknown codes do nothing.
    switch (requestCode) {
      case 1001:
        viewModel.jieSanTeam();
        break;
      case 2001:
        viewModel.setOrderControl("N");
        break;
      case 2002:
        viewModel.setOrderControl("Y");
        break;
    }
  }

  @Override
  public void onCancel(int requestCode) {

  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onGetMessageEvent(EventData eventData) {
    switch (eventData.getCode()) {
      // Only this event code triggers a refetch; all other codes are ignored.
      case GlobalVariable.EVENT_HAVEJOINTEAM_CODE_301:
        viewModel.getTeam();
        break;
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  /**
   * 设置VariableId
   */
  @Override
  public int initVariableId() {
    return 3;
  }
}
