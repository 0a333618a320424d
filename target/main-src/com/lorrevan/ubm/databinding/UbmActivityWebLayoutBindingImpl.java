package com.lorrevan.ubm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.lorrevan.ubm.R;
import com.lorrevan.ubm.ui.view.CommonLoadingView;

public class UbmActivityWebLayoutBindingImpl extends UbmActivityWebLayoutBinding  {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // WebView is slot 1, indicator slot 2, root slot 0.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.web_view_ubm, 1);
        sViewsWithIds.put(R.id.loading_indicator, 2);
    }

    /**
     * -1 sets every bit, so the binding starts out pending.
     */
    public long dirtyFlags = -1;
    public UbmActivityWebLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots: the root plus the two views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    public UbmActivityWebLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Indicator comes first in the constructor, so slot 2 is read before slot 1.
        super(bindingComponent, root, ((CommonLoadingView) bindings[2])
                , ((WebView) bindings[1])
                );
        ((ConstraintLayout) bindings[0]).setTag(null);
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
