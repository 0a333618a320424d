package com.lorrevan.ubm.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds only carbonValue. The layout's other views get no field.
 */
public abstract class UbmViewDetailsCarbonLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView carbonValue;

  public UbmViewDetailsCarbonLayoutBinding(Object _bindingComponent, View _root,
      TextView carbonValue) {
    super(_bindingComponent, _root, 0);
    this.carbonValue = carbonValue;
  }
}
