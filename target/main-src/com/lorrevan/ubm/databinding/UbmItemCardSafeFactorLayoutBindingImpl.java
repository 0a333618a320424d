package com.lorrevan.ubm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.lorrevan.ubm.R;

public class UbmItemCardSafeFactorLayoutBindingImpl extends UbmItemCardSafeFactorLayoutBinding  {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Slots 1 and 3 are mapped, but only slots 2 and 4 are passed to the base class.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.constrain_top, 1);
        sViewsWithIds.put(R.id.tv_num, 2);
        sViewsWithIds.put(R.id.tv_unit, 3);
        sViewsWithIds.put(R.id.tv_type, 4);
    }

    /**
     * -1 sets every bit, so the binding starts out pending.
     */
    public long dirtyFlags = -1;
    public UbmItemCardSafeFactorLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots: the root plus four views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    public UbmItemCardSafeFactorLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // tvNum is slot 2 and tvType slot 4. The casts must match sViewsWithIds.
        super(bindingComponent, root, ((TextView) bindings[2])
                , ((TextView) bindings[4])
                );
        ((RelativeLayout) bindings[0]).setTag(null);
        this.setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // Any nonzero value marks bindings pending until executeBindings clears it.
            dirtyFlags = 1;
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
        // Returns true for every id, and no variable is kept.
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
            // Only clears the flag, since the layout has no expressions to apply.
            this.dirtyFlags = 0;
        }
    }
}
