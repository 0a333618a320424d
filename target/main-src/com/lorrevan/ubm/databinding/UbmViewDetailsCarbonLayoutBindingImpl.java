package com.lorrevan.ubm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.lorrevan.ubm.R;

public class UbmViewDetailsCarbonLayoutBindingImpl extends UbmViewDetailsCarbonLayoutBinding {

  /**
   * Five ids plus the root at slot 0 give the 6 slots passed to mapBindings.
   */
  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.view_carbon, 1);
    sViewsWithIds.put(R.id.tv_carbon_title, 2);
    sViewsWithIds.put(R.id.tv_carbon_value, 3);
    sViewsWithIds.put(R.id.tv_unupload_desc, 4);
    sViewsWithIds.put(R.id.tv_collect, 5);
  }

  public UbmViewDetailsCarbonLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }
  public UbmViewDetailsCarbonLayoutBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // carbonValue comes from slot 3, the R.id.tv_carbon_value entry.
    super(bindingComponent, root
      , (android.widget.TextView) bindings[3]
      );
    // views without a field are only cast to check their types
    TextView carbonTitleView = (TextView) bindings[2];
    TextView collectView = (TextView) bindings[5];
    TextView unuploadDescView = (TextView) bindings[4];
    ConstraintLayout carbonLayout = (ConstraintLayout) bindings[1];
    ((ConstraintLayout) bindings[0]).setTag(null);
    // Links the root back to this binding after its plain tag is cleared above.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        // A nonzero value marks a pending rebind. requestRebind runs after the lock is released.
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
    // Reports success for any id while storing nothing.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public final void executeBindings() {
    // Resets the flags only, so carbonValue keeps the text set by the layout or a caller.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
}
