package com.lorrevan.ubm.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * All fields are set once in the constructor. rootLayout is the layout root, and topView is a
 * plain View.
 */
public abstract class UbmViewDetailsAutoRecordLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView autoBg;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final View topView;

  public UbmViewDetailsAutoRecordLayoutBinding(Object _bindingComponent, View _root,
      ImageView autoBg, RelativeLayout rootLayout, View topView) {
    super(_bindingComponent, _root, 0);
    this.autoBg = autoBg;
    this.rootLayout = rootLayout;
    this.topView = topView;
  }
}
