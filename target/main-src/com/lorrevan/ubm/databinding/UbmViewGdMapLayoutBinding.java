package com.lorrevan.ubm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.amap.api.maps.MapView;
import com.lorrevan.ubm.R;
import com.lorrevan.ubm.ui.view.TripScoreView;

/**
 * Binding for the map layout. It exposes the map view and the score view and has no bindable
 * fields.
 */
public abstract class UbmViewGdMapLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TripScoreView scoreView;

  @NonNull
  public final MapView mapView;

  public UbmViewGdMapLayoutBinding(Object _bindingComponent, View _root,
      TripScoreView scoreView, MapView mapView) {
    super(_bindingComponent, _root, 0);
    this.scoreView = scoreView;
    this.mapView = mapView;
  }

  @NonNull
  public static UbmViewGdMapLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root) {
    DataBindingComponent component = DataBindingUtil.getDefaultComponent();
    // true attaches the inflated layout to root when root is non-null. With a null root the layout
    // is returned unattached.
    return ViewDataBinding.<UbmViewGdMapLayoutBinding>inflateInternal(inflater, R.layout.ubm_view_gd_map_layout, root, true, component);
  }

}
