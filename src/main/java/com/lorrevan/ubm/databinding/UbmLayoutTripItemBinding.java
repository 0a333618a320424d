package com.lorrevan.ubm.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.lorrevan.ubm.ui.view.HistoryCardItemView;
import com.lorrevan.ubm.ui.view.TripStartEndPointView;

/**
 * Binding for R.layout.ubm_layout_trip_item, the trip card of the history list. Its fields are set
 * once in the constructor.
 */
public abstract class UbmLayoutTripItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivStamp;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final TextView tvStartTime;

  @NonNull
  public final TextView scoreLabel;

  @NonNull
  public final TextView tvEventCount;

  @NonNull
  public final TextView tvScore;

  @NonNull
  public final TextView tvMileage;

  @NonNull
  public final HistoryCardItemView historyCardItemView;

  @NonNull
  public final TripStartEndPointView poiView;

  public UbmLayoutTripItemBinding(Object _bindingComponent, View _root, ImageView ivStamp,
      RelativeLayout contentLayout, TextView tvStartTime, TextView scoreLabel,
      TextView tvEventCount, TextView tvScore, TextView tvMileage,
      HistoryCardItemView historyCardItemView, TripStartEndPointView poiView) {
    super(_bindingComponent, _root, 0);
    this.ivStamp = ivStamp;
    this.contentLayout = contentLayout;
    this.tvStartTime = tvStartTime;
    this.scoreLabel = scoreLabel;
    this.tvEventCount = tvEventCount;
    this.tvScore = tvScore;
    this.tvMileage = tvMileage;
    this.historyCardItemView = historyCardItemView;
    this.poiView = poiView;
  }
}
