package com.lorrevan.ubm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.lorrevan.ubm.R;

/**
 * Nothing here is bound. setVariable accepts any id and executeBindings only clears the flag.
 */
public class UbmViewSumSafeFactorLayoutBindingImpl extends UbmViewSumSafeFactorLayoutBinding {

  @Nullable
  public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
  static {
    // Six children are found by id. The title and unit at indexes 1 and 3 are not exposed as
    // fields.
    sViewsWithIds.put(R.id.tv_safe_sub_title, 1);
    sViewsWithIds.put(R.id.tv_safe_num, 2);
    sViewsWithIds.put(R.id.tv_safe_sub_unit, 3);
    sViewsWithIds.put(R.id.tv_show_details, 4);
    sViewsWithIds.put(R.id.iv_expand, 5);
    sViewsWithIds.put(R.id.recycleview, 6);
  }

  public UbmViewSumSafeFactorLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 7 slots: the root plus indexes 1 through 6.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }
  public UbmViewSumSafeFactorLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root
        , (android.widget.ImageView) bindings[5]
        , (androidx.recyclerview.widget.RecyclerView) bindings[6]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[4]
        , (android.widget.RelativeLayout) bindings[0]
        );
    // rootLayout is the root, so its tag is cleared before setRootTag stores the binding on it.
    this.rootLayout.setTag(null);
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
