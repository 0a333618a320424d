package com.lorrevan.ubm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.lorrevan.ubm.R;
import com.lorrevan.ubm.ui.tripdetails.models.TripLineData;

public class UbmViewDetailsLineChartLayoutBindingImpl extends UbmViewDetailsLineChartLayoutBinding {

  @Nullable
  public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
  static {
    // Index 1, the high speed text, is not listed because it is located by its binding tag. Index
    // 0 is the root.
    sViewsWithIds.put(R.id.tv_speed_sub_title, 2);
    sViewsWithIds.put(R.id.view_line_chart, 3);
    sViewsWithIds.put(R.id.ll_chart_bottom, 4);
    sViewsWithIds.put(R.id.tv_bottom_unit, 5);
  }

  public UbmViewDetailsLineChartLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 6 slots: the root plus indexes 1 through 5. The count must grow with any new entry above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }
  public UbmViewDetailsLineChartLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root
        , (android.widget.LinearLayout) bindings[4]
        , (android.widget.TextView) bindings[1]
        , (com.lorrevan.ubm.ui.view.LineHistoryView) bindings[3]
        );
    ((android.widget.RelativeLayout) bindings[0]).setTag(null);
    this.highSpeedView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        // Bit 0x2 means a full refresh and bit 0x1 means the line data changed. executeBindings
        // tests both through the mask 0x3.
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
    // 6 is the binding id of the line data variable
    if (6 == variableId) {
      setLineData((TripLineData) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public final void setLineData(@Nullable TripLineData LineData) {
    this.mLineData = LineData;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // The id 6 must match the one tested in setVariable, or listeners and callers would disagree
    // on the property.
    notifyPropertyChanged(6);
    super.requestRebind();
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Flags are taken and reset under the lock. A change that arrives during binding sets them
      // again and causes another pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String lineDataHighSpeed = null;
    com.lorrevan.ubm.ui.tripdetails.models.TripLineData lineData = mLineData;

    // Null line data leaves the string null, so the text view is cleared rather than keeping the
    // old value.
    if ((dirtyFlags & 0x3L) != 0) {
                if (lineData != null) {
                    lineDataHighSpeed = lineData.highSpeed;
                }
        }
    if ((dirtyFlags & 0x3L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.highSpeedView, lineDataHighSpeed);
    }
  }
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
}
