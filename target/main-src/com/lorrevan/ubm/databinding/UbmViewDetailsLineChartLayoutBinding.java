package com.lorrevan.ubm.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.lorrevan.ubm.ui.tripdetails.models.TripLineData;
import com.lorrevan.ubm.ui.view.LineHistoryView;

/**
 * Binding for the line chart layout. It exposes three views and the bindable line data; only the
 * high speed text changes when the data changes.
 */
public abstract class UbmViewDetailsLineChartLayoutBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout chartBottomLayout;

  @NonNull
  public final TextView highSpeedView;

  @NonNull
  public final LineHistoryView lineChartView;

  @Bindable
  public TripLineData mLineData;

  public UbmViewDetailsLineChartLayoutBinding(Object _bindingComponent, View _root,
      LinearLayout chartBottomLayout, TextView highSpeedView,
      LineHistoryView lineChartView) {
    // 0 means no observable fields are tracked, which is why onFieldChange always returns false.
    super(_bindingComponent, _root, 0);
    this.chartBottomLayout = chartBottomLayout;
    this.highSpeedView = highSpeedView;
    this.lineChartView = lineChartView;
  }

  /**
   * A null value clears the high speed text on the next rebind.
   */
  public abstract void setLineData(@Nullable TripLineData lineData);
}
