package com.lorrevan.ubm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.lorrevan.ubm.R;

public class UbmViewDetailsInvalidTripLayoutBindingImpl extends UbmViewDetailsInvalidTripLayoutBinding {

  /**
   * Three ids plus the root at slot 0 give the 4 slots passed to mapBindings.
   */
  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.tv_invalid, 1);
    sViewsWithIds.put(R.id.tv_desc, 2);
    sViewsWithIds.put(R.id.tv_setting_button, 3);
  }

  public UbmViewDetailsInvalidTripLayoutBindingImpl(
      @Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }
  public UbmViewDetailsInvalidTripLayoutBindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // desc takes slot 2 and settingButton slot 3, matching R.id.tv_desc and
    // R.id.tv_setting_button.
    super(bindingComponent, root
      , (android.widget.TextView) bindings[2]
      , (android.widget.TextView) bindings[3]
      );
    // views without a field are only cast to check their types
    TextView invalidView = (TextView) bindings[1];
    ((ConstraintLayout) bindings[0]).setTag(null);
    // Links the root back to this binding after its plain tag is cleared above.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        // A nonzero value keeps hasPendingBindings true until executeBindings zeroes it.
        mDirtyFlags = 0x1L;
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
    // Every id is reported as set, though nothing is stored.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public final void executeBindings() {
    // Only resets the flags, and no view is written.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
}
