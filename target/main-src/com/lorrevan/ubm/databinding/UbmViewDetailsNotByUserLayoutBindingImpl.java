package com.lorrevan.ubm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.lorrevan.ubm.R;

/**
 * The layout has no variables. setVariable accepts any id and executeBindings only clears the
 * pending flag.
 */
public class UbmViewDetailsNotByUserLayoutBindingImpl extends UbmViewDetailsNotByUserLayoutBinding {

  @Nullable
  public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
  static {
    // All four children are found by id, including the setting button at index 4. Index 0 is the
    // root.
    sViewsWithIds.put(R.id.tv_invalid, 1);
    sViewsWithIds.put(R.id.iv_qa_invalid, 2);
    sViewsWithIds.put(R.id.tv_unupload_desc, 3);
    sViewsWithIds.put(R.id.tv_setting_button, 4);
  }

  public UbmViewDetailsNotByUserLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 5 slots: the root plus indexes 1 through 4.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }
  public UbmViewDetailsNotByUserLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root
        , (android.widget.TextView) bindings[4]
        );
    ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        // 0x1 is the only flag and stands for a full refresh.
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
      // Returns true for every id, including ids this layout does not declare.
      return true;
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public final void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
}
