package com.lorrevan.ubm.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * desc and settingButton are the only views with fields, and both are set once in the constructor.
 */
public abstract class UbmViewDetailsInvalidTripLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView desc;

  @NonNull
  public final TextView settingButton;

  public UbmViewDetailsInvalidTripLayoutBinding(Object _bindingComponent, View _root,
      TextView desc, TextView settingButton) {
    super(_bindingComponent, _root, 0);
    this.desc = desc;
    this.settingButton = settingButton;
  }
}
