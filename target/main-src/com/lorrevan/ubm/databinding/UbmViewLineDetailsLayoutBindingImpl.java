package com.lorrevan.ubm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.lorrevan.ubm.R;

/**
 * Nothing here is bound. setVariable accepts any id and executeBindings only clears the flag.
 */
public class UbmViewLineDetailsLayoutBindingImpl extends UbmViewLineDetailsLayoutBinding {

  @Nullable
  public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
  static {
    // Five children are found by id, but only indexes 1, 2 and 5 are exposed as fields.
    sViewsWithIds.put(R.id.view_line_chart, 1);
    sViewsWithIds.put(R.id.view_bar_chart, 2);
    sViewsWithIds.put(R.id.rl_total_view, 3);
    sViewsWithIds.put(R.id.tv_history_total, 4);
    sViewsWithIds.put(R.id.tv_trip_value, 5);
  }

  public UbmViewLineDetailsLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 6 slots: the root plus indexes 1 through 5.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }
  public UbmViewLineDetailsLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root
        , (android.widget.TextView) bindings[5]
        , (com.lorrevan.ubm.ui.view.CustomBarCharView) bindings[2]
        , (com.lorrevan.ubm.ui.view.LineHistoryView) bindings[1]
        );
    ((android.widget.RelativeLayout) bindings[0]).setTag(null);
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
