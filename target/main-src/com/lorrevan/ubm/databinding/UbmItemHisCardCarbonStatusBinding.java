package com.lorrevan.ubm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lorrevan.ubm.R;

/**
 * Binding for R.layout.ubm_item_his_card_carbon_status. Its three text view fields are set once in
 * the constructor and never reassigned.
 */
public abstract class UbmItemHisCardCarbonStatusBinding extends ViewDataBinding {
  @NonNull
  public final TextView carbonValue;

  @NonNull
  public final TextView safeNum;

  @NonNull
  public final TextView tripValue;

  public UbmItemHisCardCarbonStatusBinding(Object _bindingComponent, View _root,
      TextView carbonValue, TextView safeNum, TextView tripValue) {
    super(_bindingComponent, _root, 0);
    this.carbonValue = carbonValue;
    this.safeNum = safeNum;
    this.tripValue = tripValue;
  }

  /**
   * Passes true to attach, so the root is added to group when group is non-null. The caller must
   * not add it again.
   */
  @NonNull
  public static UbmItemHisCardCarbonStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup group) {
    return ViewDataBinding.<UbmItemHisCardCarbonStatusBinding>inflateInternal(inflater, R.layout.ubm_item_his_card_carbon_status, group, true, DataBindingUtil.getDefaultComponent());
  }
}
