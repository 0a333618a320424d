package com.lorrevan.ubm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.lorrevan.ubm.R;

public class UbmItemHisCardCarbonStatusBindingImpl extends UbmItemHisCardCarbonStatusBinding {

  /**
   * Maps each view id to its slot in the bindings array. Slot 0 is the root and has no entry, so 7
   * slots cover indices 0 to 6.
   */
  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.ll_first_kilo, 1);
    sViewsWithIds.put(R.id.tv_trip_value, 2);
    sViewsWithIds.put(R.id.ll_second_safe, 3);
    sViewsWithIds.put(R.id.tv_safe_num, 4);
    sViewsWithIds.put(R.id.ll_third_carbon, 5);
    sViewsWithIds.put(R.id.tv_carbon_value, 6);
  }

  public UbmItemHisCardCarbonStatusBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }
  public UbmItemHisCardCarbonStatusBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Arguments follow the superclass parameter order, not slot order: carbonValue takes slot 6,
    // safeNum slot 4 and tripValue slot 2.
    super(bindingComponent, root
      , (android.widget.TextView) bindings[6]
      , (android.widget.TextView) bindings[4]
      , (android.widget.TextView) bindings[2]
      );
    // views without a field are only cast to check their types
    LinearLayout firstKiloLayout = (LinearLayout) bindings[1];
    LinearLayout secondSafeLayout = (LinearLayout) bindings[3];
    LinearLayout thirdCarbonLayout = (LinearLayout) bindings[5];
    ((LinearLayout) bindings[0]).setTag(null);
    // Links the root back to this binding once its plain tag has been cleared.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        // Any nonzero value marks a pending rebind. requestRebind runs after the lock is released.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    // This is true from construction on, since mDirtyFlags starts with every bit set, until
    // executeBindings zeroes it.
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final boolean setVariable(int variableId, @Nullable Object variable)  {
    // Returns true for every variable id, although nothing is stored.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public final void executeBindings() {
    // Only clears the flags. No view is written, so the views keep what the layout set.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
}
