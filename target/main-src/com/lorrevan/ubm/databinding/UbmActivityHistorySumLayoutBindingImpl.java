package com.lorrevan.ubm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrevan.ubm.R;
import com.lorrevan.ubm.ui.triphistory.TripHisSumVM;
import com.lorrevan.ubm.ui.view.CommonHeadView;

public class UbmActivityHistorySumLayoutBindingImpl extends UbmActivityHistorySumLayoutBinding  {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Header is slot 1, list slot 2, root slot 0.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.common_head_layout, 1);
        sViewsWithIds.put(R.id.recycleview, 2);
    }

    /**
     * -1 sets every bit, so the binding starts out pending.
     */
    public long dirtyFlags = -1;
    public UbmActivityHistorySumLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots: the root plus the two views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    public UbmActivityHistorySumLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts must match the slot types in sViewsWithIds, or they throw ClassCastException.
        super(bindingComponent, root, ((CommonHeadView) bindings[1])
                , ((RecyclerView) bindings[2])
                );
        ((RelativeLayout) bindings[0]).setTag(null);
        this.setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // Sets bit 1 (value 2). Any nonzero value marks bindings pending.
            dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 7 is accepted. A value of another type than TripHisSumVM throws
        // ClassCastException.
        if (7 == variableId) {
            // the view model is only type-checked, it is not stored
            TripHisSumVM viewModel = (TripHisSumVM) variable;
        }
        else {
            // Unknown ids report false so the caller can tell the variable was not taken.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void bindViews() {
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            // Only clears the flag, since nothing is bound from the view model.
            this.dirtyFlags = 0;
        }
    }
}
