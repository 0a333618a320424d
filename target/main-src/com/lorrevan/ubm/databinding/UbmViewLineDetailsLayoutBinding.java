package com.lorrevan.ubm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lorrevan.ubm.R;
import com.lorrevan.ubm.ui.view.CustomBarCharView;
import com.lorrevan.ubm.ui.view.LineHistoryView;

/**
 * Binding for the line details layout. It exposes the trip value text, the bar chart and the line
 * chart and has no variables.
 */
public abstract class UbmViewLineDetailsLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView tripValueView;

  @NonNull
  public final CustomBarCharView barChartView;

  @NonNull
  public final LineHistoryView lineChartView;

  public UbmViewLineDetailsLayoutBinding(Object _bindingComponent, View _root,
      TextView tripValueView, CustomBarCharView barChartView,
      LineHistoryView lineChartView) {
    super(_bindingComponent, _root, 0);
    this.tripValueView = tripValueView;
    this.barChartView = barChartView;
    this.lineChartView = lineChartView;
  }

  @NonNull
  public static UbmViewLineDetailsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root) {
    DataBindingComponent component = DataBindingUtil.getDefaultComponent();
    // Inflates ubm_view_line_details_layout and attaches it to root when root is non-null.
    return ViewDataBinding.<UbmViewLineDetailsLayoutBinding>inflateInternal(inflater, R.layout.ubm_view_line_details_layout, root, true, component);
  }

}
