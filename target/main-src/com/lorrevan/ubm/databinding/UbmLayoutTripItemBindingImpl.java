package com.lorrevan.ubm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.lorrevan.ubm.R;

public class UbmLayoutTripItemBindingImpl extends UbmLayoutTripItemBinding {

  /**
   * Sixteen id entries plus the root at slot 0 give the 17 slots passed to mapBindings.
   */
  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.iv_icon, 1);
    sViewsWithIds.put(R.id.tv_date, 2);
    sViewsWithIds.put(R.id.tv_safe_score, 3);
    sViewsWithIds.put(R.id.tv_safe_note, 4);
    sViewsWithIds.put(R.id.iv_invalid, 5);
    sViewsWithIds.put(R.id.view_start_end_point, 6);
    sViewsWithIds.put(R.id.rl_exception_bottom, 7);
    sViewsWithIds.put(R.id.rl_bottom_left, 8);
    sViewsWithIds.put(R.id.iv_trip_attention, 9);
    sViewsWithIds.put(R.id.tv_trip_first, 10);
    sViewsWithIds.put(R.id.tv_trip_num, 11);
    sViewsWithIds.put(R.id.rl_bottom_right, 12);
    sViewsWithIds.put(R.id.iv_safe_attention, 13);
    sViewsWithIds.put(R.id.tv_safe_first, 14);
    sViewsWithIds.put(R.id.tv_safe_num, 15);
    sViewsWithIds.put(R.id.view_card_energy_bottom, 16);
  }

  public UbmLayoutTripItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 17, null, sViewsWithIds));
  }
  public UbmLayoutTripItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Arguments follow the superclass parameter order, taking slots 5, 7, 2, 4, 15, 3, 11, 16 and
    // 6. Reordering them or the id table hands a view to the wrong field or fails the cast.
    super(bindingComponent, root
      , (android.widget.ImageView) bindings[5]
      , (android.widget.RelativeLayout) bindings[7]
      , (android.widget.TextView) bindings[2]
      , (android.widget.TextView) bindings[4]
      , (android.widget.TextView) bindings[15]
      , (android.widget.TextView) bindings[3]
      , (android.widget.TextView) bindings[11]
      , (com.lorrevan.ubm.ui.view.HistoryCardItemView) bindings[16]
      , (com.lorrevan.ubm.ui.view.TripStartEndPointView) bindings[6]
      );
    // views without a field are only cast to check their types
    ImageView iconView = (ImageView) bindings[1];
    ImageView safeAttentionView = (ImageView) bindings[13];
    ImageView tripAttentionView = (ImageView) bindings[9];
    RelativeLayout bottomLeftLayout = (RelativeLayout) bindings[8];
    RelativeLayout bottomRightLayout = (RelativeLayout) bindings[12];
    TextView safeFirstView = (TextView) bindings[14];
    TextView tripFirstView = (TextView) bindings[10];
    ((RelativeLayout) bindings[0]).setTag(null);
    // Links the root back to this binding after its plain tag is cleared above.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        // Any nonzero value keeps hasPendingBindings true until executeBindings zeroes it.
        // requestRebind is called outside the lock.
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
    // Every variable id is reported as set, though there is no variable to store.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public final void executeBindings() {
    // Only resets the flags. The views keep the values from the layout file.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
}
