package com.lorrevan.ubm.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding with one exposed view, the setting button, and no variables.
 */
public abstract class UbmViewDetailsNotByUserLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView settingButton;

  public UbmViewDetailsNotByUserLayoutBinding(Object _bindingComponent, View _root,
      TextView settingButton) {
    super(_bindingComponent, _root, 0);
    this.settingButton = settingButton;
  }
}
