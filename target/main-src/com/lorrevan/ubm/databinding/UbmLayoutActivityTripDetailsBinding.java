package com.lorrevan.ubm.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrevan.ubm.R;
import com.lorrevan.ubm.ui.view.CommonHeadView;
import com.lorrevan.ubm.ui.view.MultiStateView;

/**
 * Binding for R.layout.ubm_layout_activity_trip_details. multiStateView is the layout root.
 */
public abstract class UbmLayoutActivityTripDetailsBinding extends ViewDataBinding {
  @NonNull
  public final CommonHeadView commonHead;

  @NonNull
  public final MultiStateView multiStateView;

  @NonNull
  public final RecyclerView recycleView;

  public UbmLayoutActivityTripDetailsBinding(Object _bindingComponent, View _root,
      CommonHeadView commonHead, MultiStateView multiStateView,
      RecyclerView recycleView) {
    super(_bindingComponent, _root, 0);
    this.commonHead = commonHead;
    this.multiStateView = multiStateView;
    this.recycleView = recycleView;
  }

  /**
   * Inflates with no parent and without attaching, so the caller must place the root view into a
   * window or container itself.
   */
  @NonNull
  public static UbmLayoutActivityTripDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<UbmLayoutActivityTripDetailsBinding>inflateInternal(inflater, R.layout.ubm_layout_activity_trip_details, null, false, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Implemented as an empty method in UbmLayoutActivityTripDetailsBindingImpl.
   */
  public abstract void onBindingsReady();
}
