package com.lorrevan.ubm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrevan.ubm.R;

/**
 * Binding for the summary safe factor layout. rootLayout is the layout's own root view, slot 0.
 */
public abstract class UbmViewSumSafeFactorLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView expandIcon;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView safeNumView;

  @NonNull
  public final TextView showDetailsView;
  @NonNull
  public final RelativeLayout rootLayout;

  /**
   * The subclass fills these from slots 5, 6, 2, 4 and 0 in this order, so reordering the
   * parameters breaks the casts.
   */
  public UbmViewSumSafeFactorLayoutBinding(Object _bindingComponent, View _root,
      ImageView expandIcon, RecyclerView recyclerView, TextView safeNumView,
      TextView showDetailsView, RelativeLayout rootLayout) {
    super(_bindingComponent, _root, 0);
    this.expandIcon = expandIcon;
    this.recyclerView = recyclerView;
    this.safeNumView = safeNumView;
    this.showDetailsView = showDetailsView;
    this.rootLayout = rootLayout;
  }

  @NonNull
  public static UbmViewSumSafeFactorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root) {
    DataBindingComponent component = DataBindingUtil.getDefaultComponent();
    // Inflates ubm_view_sum_safe_factor_layout and attaches it to root when root is non-null.
    return ViewDataBinding.<UbmViewSumSafeFactorLayoutBinding>inflateInternal(inflater, R.layout.ubm_view_sum_safe_factor_layout, root, true, component);
  }

}
