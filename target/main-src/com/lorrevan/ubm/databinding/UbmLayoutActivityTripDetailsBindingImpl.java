package com.lorrevan.ubm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.lorrevan.ubm.R;
import com.lorrevan.ubm.ui.tripdetails.TripResultDetailsVM;

public class UbmLayoutActivityTripDetailsBindingImpl extends UbmLayoutActivityTripDetailsBinding {

  /**
   * Two id entries plus the root multiStateView at slot 0 give the 3 slots passed to mapBindings.
   */
  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.recycleview, 1);
    sViewsWithIds.put(R.id.common_head_layout, 2);
  }

  public UbmLayoutActivityTripDetailsBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }
  public UbmLayoutActivityTripDetailsBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // commonHead takes slot 2, multiStateView slot 0 and recycleView slot 1.
    super(bindingComponent, root
      , (com.lorrevan.ubm.ui.view.CommonHeadView) bindings[2]
      , (com.lorrevan.ubm.ui.view.MultiStateView) bindings[0]
      , (androidx.recyclerview.widget.RecyclerView) bindings[1]
      );
    this.multiStateView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        // Uses 0x2 rather than 0x1. Any nonzero value keeps hasPendingBindings true until
        // executeBindings runs.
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
    // Only id 7 is accepted. A value of another type throws ClassCastException and null passes,
    // but in either case nothing is stored or marked dirty.
    if (7 == variableId) {
      // the view model is type-checked but not bound to any view
      TripResultDetailsVM vm = (TripResultDetailsVM) variable;
    }
    else {
      // Unknown ids return false, so the caller knows the variable was not taken.
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * Left empty because no work is deferred to it.
   */
  @Override
  public final void onBindingsReady() {}

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public final void executeBindings() {
    // Clears every flag without writing to any view.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
}
