package com.lorrevan.ubm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.lorrevan.ubm.R;
import com.lorrevan.ubm.ui.tripdetails.models.TripBasicItemEntity;

public class UbmViewDetailsBasicItemLayoutBindingImpl extends UbmViewDetailsBasicItemLayoutBinding {

  /**
   * Ten ids plus the root at slot 0 give the 11 slots passed to mapBindings.
   */
  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.view_gradient, 1);
    sViewsWithIds.put(R.id.rl_card_view, 2);
    sViewsWithIds.put(R.id.tv_basic_sub_title, 3);
    sViewsWithIds.put(R.id.iv_night_driver, 4);
    sViewsWithIds.put(R.id.tv_basic_date, 5);
    sViewsWithIds.put(R.id.view_start_end_point, 6);
    sViewsWithIds.put(R.id.ll_trip_basic, 7);
    sViewsWithIds.put(R.id.item_drive_duration, 8);
    sViewsWithIds.put(R.id.item_trip_kilo, 9);
    sViewsWithIds.put(R.id.item_average_speed, 10);
  }

  public UbmViewDetailsBasicItemLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
  }
  public UbmViewDetailsBasicItemLayoutBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // averageSpeed takes slot 10, driveDuration slot 8 and tripKilo slot 9. The remaining fields
    // take slots 4, 7, 5, 1 and 6 in parameter order.
    super(bindingComponent, root
      , (com.lorrevan.ubm.ui.view.TripItemView) bindings[10]
      , (com.lorrevan.ubm.ui.view.TripItemView) bindings[8]
      , (com.lorrevan.ubm.ui.view.TripItemView) bindings[9]
      , (android.widget.ImageView) bindings[4]
      , (android.widget.LinearLayout) bindings[7]
      , (android.widget.TextView) bindings[5]
      , (android.view.View) bindings[1]
      , (com.lorrevan.ubm.ui.view.TripStartEndPointView) bindings[6]
      );
    // views without a field are only cast to check their types
    RelativeLayout cardLayout = (RelativeLayout) bindings[2];
    TextView subTitleView = (TextView) bindings[3];
    ((RelativeLayout) bindings[0]).setTag(null);
    // Links the root back to this binding once its plain tag is cleared above.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        // Uses 0x2. Any nonzero value keeps hasPendingBindings true until executeBindings runs.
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
    // Only id 1 is accepted. A value of another type throws ClassCastException and null passes,
    // but the value is neither stored nor marked dirty.
    if (1 == variableId) {
      // the entity is type-checked but not bound to any view
      TripBasicItemEntity entity = (TripBasicItemEntity) variable;
    }
    else {
      // Other ids return false to show the variable was not taken.
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * Empty because no work is deferred to it.
   */
  @Override
  public final void onBindingsReady() {}

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public final void executeBindings() {
    // Clears the flags without writing to any view.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
}
