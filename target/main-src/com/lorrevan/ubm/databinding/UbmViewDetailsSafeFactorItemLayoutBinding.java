package com.lorrevan.ubm.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrevan.ubm.ui.tripdetails.TripResultDetailsActivity;

/**
 * Binding for one safe factor item. The click handler is its only variable and decides whether
 * qaTextView gets a click listener.
 */
public abstract class UbmViewDetailsSafeFactorItemLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView qaTextView;

  @NonNull
  public final TextView safeNumView;

  @Bindable
  public TripResultDetailsActivity.ClickProxyHandler mClickHandler;

  @NonNull
  public final RecyclerView recyclerView;
  @NonNull
  public final RelativeLayout containerLayout;

  /**
   * The parameter order differs from the field order. The subclass passes the views in this
   * parameter order.
   */
  public UbmViewDetailsSafeFactorItemLayoutBinding(Object _bindingComponent, View _root,
      RecyclerView recyclerView, TextView qaTextView, TextView safeNumView, RelativeLayout containerLayout) {
    super(_bindingComponent, _root, 0);
    this.recyclerView = recyclerView;
    this.qaTextView = qaTextView;
    this.safeNumView = safeNumView;
    this.containerLayout = containerLayout;
  }

  /**
   * Null removes the click listener from qaTextView on the next rebind.
   */
  public abstract void setClickHandler(@Nullable TripResultDetailsActivity.ClickProxyHandler clickHandler);
}
