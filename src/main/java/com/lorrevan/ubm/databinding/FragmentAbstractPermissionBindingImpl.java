/*
 * Locates the permission page's name text, description text and button in an inflated view tree
 * and passes them to the parent binding. No variables are bound, so invalidateAll only marks the
 * binding dirty and executeBindings only clears that mark.
 */
package com.lorrevan.ubm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.lorrevan.ubm.R;

public class FragmentAbstractPermissionBindingImpl extends FragmentAbstractPermissionBinding  {

    /**
     * Slots: name 1, description 2, button 3, with the root always in slot 0; changing a number
     * here means changing the matching cast in the constructor.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.text_view_permission_name, 1);
        sViewsWithIds.put(R.id.text_view_permission_desc, 2);
        sViewsWithIds.put(R.id.button_permission, 3);
    }

    public long dirtyFlags = -1;
    public FragmentAbstractPermissionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root plus the three mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    public FragmentAbstractPermissionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Follows constructor order (button, name, description), so slots are read as 3, 1, 2.
        // Each cast must match sViewsWithIds.
        super(bindingComponent, root, ((Button) bindings[3])
                , ((TextView) bindings[1])
                , ((TextView) bindings[2])
                );
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // Any nonzero value makes hasPendingBindings report true until executeBindings runs.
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
        // Returns true for every id without storing anything.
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
            // There is nothing to apply to views, so a pass only resets the flags under the lock
            // shared with invalidateAll.
            this.dirtyFlags = 0;
        }
    }
}
