package com.lorrevan.ubm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.lorrevan.ubm.R;
import com.lorrevan.ubm.ui.tripdetails.TripResultDetailsActivity;

/**
 * Nothing in this layout is bound. The only state is the pending-refresh flag.
 */
public class UbmViewGdMapLayoutBindingImpl extends UbmViewGdMapLayoutBinding {

  @Nullable
  public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
  static {
    // Both children are found by id. With the root at index 0, this gives 3 slots below.
    sViewsWithIds.put(R.id.view_map, 1);
    sViewsWithIds.put(R.id.score_view, 2);
  }

  public UbmViewGdMapLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }
  public UbmViewGdMapLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root
        , (com.lorrevan.ubm.ui.view.TripScoreView) bindings[2]
        , (com.amap.api.maps.MapView) bindings[1]
        );
    ((android.widget.RelativeLayout) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        // 0x2 marks a full refresh. No other bit is ever set here.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Id 2 returns true, but the handler is not stored, sets no dirty bit and starts no rebind.
    if (2 == variableId) {
      // the handler is accepted but not bound to any view of this layout
      TripResultDetailsActivity.ClickProxyHandler clickHandler = (TripResultDetailsActivity.ClickProxyHandler) variable;
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public final void executeBindings() {
    // Only clears the pending flag, because no view takes a bound value.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
}
