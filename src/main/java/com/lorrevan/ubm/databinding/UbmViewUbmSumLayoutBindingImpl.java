/*
 * Concrete binding for the sum layout: setting either click listener stores it, sets its dirty
 * bit, notifies its property id and requests a rebind, and executeBindings later applies only the
 * listeners whose bits are set to the date and type selector views. The dirty flags are shared
 * state guarded by synchronized(this) in every method that reads or writes them.
 */
package com.lorrevan.ubm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lorrevan.ubm.R;
import com.lorrevan.ubm.ui.view.HisChartTopView;
import com.lorrevan.ubm.ui.view.TripResultBasicView;
import com.lorrevan.ubm.ui.view.TripSelectedTypeView;
import com.lorrevan.ubm.ui.view.TripSumFactorView;

public class UbmViewUbmSumLayoutBindingImpl extends UbmViewUbmSumLayoutBinding  {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // These ids fill slots 3 to 7; slots 1 and 2, cast below to the type and date selector
        // views, are not in this map, and slot 0 is the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tabLayout, 3);
        sViewsWithIds.put(R.id.rl_top_guide_view, 4);
        sViewsWithIds.put(R.id.view_chart, 5);
        sViewsWithIds.put(R.id.view_trip_basic, 6);
        sViewsWithIds.put(R.id.view_sum_factor, 7);
    }

    public UbmViewUbmSumLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }
    public UbmViewUbmSumLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The chart comes from slot 5, the result view from slot 6 and the factor view from slot
        // 7, while slots 3 and 4 are mapped but not kept as fields.
        super(bindingComponent, root
            , (HisChartTopView) bindings[5]
            , (TripSelectedTypeView) bindings[2]
            , (TripSelectedTypeView) bindings[1]
            , (TripSumFactorView) bindings[7]
            , (TripResultBasicView) bindings[6]
            );
        ((RelativeLayout) bindings[0]).setTag(null);
        this.selectedDateView.setTag(null);
        this.selectedTypeView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // 0x4 is part of both masks tested in executeBindings, so a full invalidation
                // reapplies both listeners.
                mDirtyFlags = 0x4L;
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
        // Ids 5 and 4 match the ids the type and date setters pass to notifyPropertyChanged; any
        // other id returns false without storing anything.
        if (5 == variableId) {
            setOnSelectedTypeClick((android.view.View.OnClickListener) variable);
        }
        else if (4 == variableId) {
            setOnSelectedDateClick((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOnSelectedDateClick(@Nullable View.OnClickListener OnSelectedDateClick) {
        this.mOnSelectedDateClick = OnSelectedDateClick;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setOnSelectedTypeClick(@Nullable View.OnClickListener OnSelectedTypeClick) {
        this.mOnSelectedTypeClick = OnSelectedTypeClick;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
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
            // Copying and clearing the flags under the lock means a setter called while bindings
            // run sets its bit again and triggers its own rebind rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener onSelectedTypeClick = mOnSelectedTypeClick;
        android.view.View.OnClickListener onSelectedDateClick = mOnSelectedDateClick;
        // Example: after only setOnSelectedDateClick the flags are 0x2, so 0x2 & 0x6 is nonzero
        // and the date view is updated, while 0x2 & 0x5 is zero and the type view is left alone.
        if ((dirtyFlags & 0x6L) != 0) {
            this.selectedDateView.setOnClickListener(onSelectedDateClick);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            this.selectedTypeView.setOnClickListener(onSelectedTypeClick);
        }
    }
    /**
     * The all-ones start value is replaced with 0x4 by invalidateAll in the constructor.
     */
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): onSelectedTypeClick
        flag 1 (0x2L): onSelectedDateClick
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
