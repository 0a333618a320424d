package com.lorrevan.ubm.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding for the empty trip history layout. It exposes no views and has no variables.
 */
public abstract class UbmViewTripHisEmptyLayoutBinding extends ViewDataBinding {
  public UbmViewTripHisEmptyLayoutBinding(Object _bindingComponent, View _root) {
    super(_bindingComponent, _root, 0);
  }
}
