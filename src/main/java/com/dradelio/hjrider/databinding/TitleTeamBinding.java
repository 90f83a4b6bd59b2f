/*
 * Binding for the title_team layout. It holds final references to four title-bar views and one
 * bindable team-info bean. Its static factories follow the same pattern as the other bindings:
 * overloads without a component pass DataBindingUtil's default component, and all of them resolve
 * to inflateInternal or bind for R.layout.title_team.
 */
package com.dradelio.hjrider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dradelio.hjrider.R;
import com.dradelio.hjrider.entity.TeamLeadEntity;

public abstract class TitleTeamBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout rlLeftImageview;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView titleLeftImageview;

  @NonNull
  public final TextView titleRightText;

  /**
   * Returned by getLeaddata. It is written only through the abstract setLeaddata, whose effect on
   * the views belongs to the concrete subclass.
   */
  @Bindable
  protected TeamLeadEntity.DataBean.TmInfoBean mLeaddata;

  /**
   * The four view arguments are stored positionally, so callers must pass them in this order.
   */
  protected TitleTeamBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout rlLeftImageview, TextView title, ImageView titleLeftImageview,
      TextView titleRightText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rlLeftImageview = rlLeftImageview;
    this.title = title;
    this.titleLeftImageview = titleLeftImageview;
    this.titleRightText = titleRightText;
  }

  public abstract void setLeaddata(@Nullable TeamLeadEntity.DataBean.TmInfoBean leaddata);

  @Nullable
  public TeamLeadEntity.DataBean.TmInfoBean getLeaddata() {
    return mLeaddata;
  }

  @NonNull
  public static TitleTeamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TitleTeamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TitleTeamBinding>inflateInternal(inflater, R.layout.title_team, root, attachToRoot, component);
  }

  @NonNull
  public static TitleTeamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TitleTeamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<TitleTeamBinding>inflateInternal(inflater, R.layout.title_team, null, false, component);
  }

  public static TitleTeamBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TitleTeamBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast succeeds only for a view inflated from title_team.
    return (TitleTeamBinding)bind(component, view, R.layout.title_team);
  }
}
