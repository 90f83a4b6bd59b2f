/*
 * Binding for the activity_leader_team layout. It keeps final references to the layout's views and
 * holds three bindable inputs: a LeadTeamViewModel, a View and a team-info bean. The subclass in
 * ActivityLeaderTeamBindingImpl implements the setters and pushes these inputs into the views.
 * Every static factory resolves to ViewDataBinding.inflateInternal or bind for
 * R.layout.activity_leader_team. Overloads without a component argument pass DataBindingUtil's
 * default component.
 */
package com.dradelio.hjrider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dradelio.hjrider.R;
import com.dradelio.hjrider.entity.TeamLeadEntity;
import com.dradelio.hjrider.team.lead_team.LeadTeamViewModel;

/**
 * Callers set inputs through setViewModel, setView and setLeaddata. Each setter is abstract, so
 * its side effects (dirty bits, rebind requests) depend on the subclass.
 */
public abstract class ActivityLeaderTeamBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout businessManager;

  @NonNull
  public final LinearLayout cityNoticeBtn;

  /**
   * Receives the leaddata shNum value through LeadTeamViewModel.setMesNoReadNum, not through plain
   * setText.
   */
  @NonNull
  public final TextView homeMesNoRed;

  @NonNull
  public final LinearLayout leaderTeamLay1;

  @NonNull
  public final LinearLayout orderControl;

  @NonNull
  public final TextView orderControlText;

  @NonNull
  public final LinearLayout personLay2;

  @NonNull
  public final LinearLayout ridersManager;

  @NonNull
  public final RelativeLayout rlLeftImageview;

  @NonNull
  public final LinearLayout setOrderPriceBtn;

  @NonNull
  public final LinearLayout shenheBtn;

  @NonNull
  public final TextView teamBusNum;

  @NonNull
  public final TextView teamCancelOrderNum;

  @NonNull
  public final LinearLayout teamCb;

  @NonNull
  public final TextView teamComOrderNum;

  @NonNull
  public final TextView teamCreatUser;

  @NonNull
  public final TextView teamCreatUserPhone;

  @NonNull
  public final TextView teamCreatdays;

  /**
   * Gets both its text (the id string resource plus tm_id) and a size that settextSize derives
   * from the length of tm_name.
   */
  @NonNull
  public final TextView teamId;

  /**
   * Two bindings touch this view's state: settextvisible from rmTeam, and a direct visibility from
   * the view model's isJieSan_ing value.
   */
  @NonNull
  public final TextView teamJieSan;

  @NonNull
  public final LinearLayout teamJiemeng;

  @NonNull
  public final LinearLayout teamJieshao;

  @NonNull
  public final LinearLayout teamLeadRead;

  @NonNull
  public final TextView teamLossOrderNum;

  @NonNull
  public final TextView teamName;

  @NonNull
  public final TextView teamRidersNum;

  @NonNull
  public final TextView teamSort;

  @NonNull
  public final LinearLayout teamWallet;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView titleLeftImageview;

  /**
   * Shows the raw isJieSan_ing string and also carries a click command.
   */
  @NonNull
  public final TextView titleRightText;

  @NonNull
  public final LinearLayout writeNotice;

  /**
   * Written by setViewModel in the subclass. The getter returns whatever was last set, which may
   * be null.
   */
  @Bindable
  protected LeadTeamViewModel mViewModel;

  /**
   * Stored by setView, but no binding pass in ActivityLeaderTeamBindingImpl reads it.
   */
  @Bindable
  protected View mView;

  /**
   * Source of every team text field. When null, the subclass leaves those texts null or appends
   * the string "null".
   */
  @Bindable
  protected TeamLeadEntity.DataBean.TmInfoBean mLeaddata;

  /**
   * The view arguments must arrive in exactly this parameter order, because the subclass passes
   * them positionally from its bindings array.
   */
  protected ActivityLeaderTeamBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout businessManager, LinearLayout cityNoticeBtn, TextView homeMesNoRed,
      LinearLayout leaderTeamLay1, LinearLayout orderControl, TextView orderControlText,
      LinearLayout personLay2, LinearLayout ridersManager, RelativeLayout rlLeftImageview,
      LinearLayout setOrderPriceBtn, LinearLayout shenheBtn, TextView teamBusNum,
      TextView teamCancelOrderNum, LinearLayout teamCb, TextView teamComOrderNum,
      TextView teamCreatUser, TextView teamCreatUserPhone, TextView teamCreatdays, TextView teamId,
      TextView teamJieSan, LinearLayout teamJiemeng, LinearLayout teamJieshao,
      LinearLayout teamLeadRead, TextView teamLossOrderNum, TextView teamName,
      TextView teamRidersNum, TextView teamSort, LinearLayout teamWallet, TextView title,
      ImageView titleLeftImageview, TextView titleRightText, LinearLayout writeNotice) {
    // _localFieldCount sizes the base class's table of observed fields. The subclass passes 1, for
    // isJieSan_ing.
    super(_bindingComponent, _root, _localFieldCount);
    this.businessManager = businessManager;
    this.cityNoticeBtn = cityNoticeBtn;
    this.homeMesNoRed = homeMesNoRed;
    this.leaderTeamLay1 = leaderTeamLay1;
    this.orderControl = orderControl;
    this.orderControlText = orderControlText;
    this.personLay2 = personLay2;
    this.ridersManager = ridersManager;
    this.rlLeftImageview = rlLeftImageview;
    this.setOrderPriceBtn = setOrderPriceBtn;
    this.shenheBtn = shenheBtn;
    this.teamBusNum = teamBusNum;
    this.teamCancelOrderNum = teamCancelOrderNum;
    this.teamCb = teamCb;
    this.teamComOrderNum = teamComOrderNum;
    this.teamCreatUser = teamCreatUser;
    this.teamCreatUserPhone = teamCreatUserPhone;
    this.teamCreatdays = teamCreatdays;
    this.teamId = teamId;
    this.teamJieSan = teamJieSan;
    this.teamJiemeng = teamJiemeng;
    this.teamJieshao = teamJieshao;
    this.teamLeadRead = teamLeadRead;
    this.teamLossOrderNum = teamLossOrderNum;
    this.teamName = teamName;
    this.teamRidersNum = teamRidersNum;
    this.teamSort = teamSort;
    this.teamWallet = teamWallet;
    this.title = title;
    this.titleLeftImageview = titleLeftImageview;
    this.titleRightText = titleRightText;
    this.writeNotice = writeNotice;
  }

  public abstract void setViewModel(@Nullable LeadTeamViewModel viewModel);

  @Nullable
  public LeadTeamViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setView(@Nullable View view);

  @Nullable
  public View getView() {
    return mView;
  }

  public abstract void setLeaddata(
      @Nullable TeamLeadEntity.DataBean.TmInfoBean leaddata);

  @Nullable
  public TeamLeadEntity.DataBean.TmInfoBean getLeaddata() {
    return mLeaddata;
  }

  /**
   * Inflates with the default component. When attachToRoot is true, the layout is added to root.
   */
  @NonNull
  public static ActivityLeaderTeamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Every inflate path with a parent ends here or in the parentless overload below.
   */
  @Deprecated
  @NonNull
  public static ActivityLeaderTeamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityLeaderTeamBinding>inflateInternal(inflater, R.layout.activity_leader_team, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment, so layout params come from the layout alone.
   */
  @NonNull
  public static ActivityLeaderTeamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityLeaderTeamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityLeaderTeamBinding>inflateInternal(inflater, R.layout.activity_leader_team, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from activity_leader_team.
   */
  public static ActivityLeaderTeamBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLeaderTeamBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if view's layout is activity_leader_team. Otherwise bind returns a
    // different binding type or fails.
    return (ActivityLeaderTeamBinding)bind(component, view, R.layout.activity_leader_team);
  }
}
