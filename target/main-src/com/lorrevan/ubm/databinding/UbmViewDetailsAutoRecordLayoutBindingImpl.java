package com.lorrevan.ubm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.lorrevan.ubm.R;

public class UbmViewDetailsAutoRecordLayoutBindingImpl extends UbmViewDetailsAutoRecordLayoutBinding {

  /**
   * Two ids plus the root at slot 0 make the 3 slots passed to mapBindings.
   */
  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.view_top, 1);
    sViewsWithIds.put(R.id.iv_auto_bg, 2);
  }

  public UbmViewDetailsAutoRecordLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }
  public UbmViewDetailsAutoRecordLayoutBindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // autoBg takes slot 2, rootLayout slot 0 (the root) and topView slot 1.
    super(bindingComponent, root
      , (android.widget.ImageView) bindings[2]
      , (android.widget.RelativeLayout) bindings[0]
      , (android.view.View) bindings[1]
      );
    // rootLayout is the root, so this clears the root's plain tag before setRootTag links it to
    // this binding.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        // A nonzero value marks a pending rebind until executeBindings clears it.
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
    // Returns true for any id while storing nothing.
    boolean variableSet = true;
      return variableSet;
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
