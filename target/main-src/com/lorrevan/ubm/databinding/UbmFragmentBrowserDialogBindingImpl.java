package com.lorrevan.ubm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;

import com.lorrevan.ubm.R;

public class UbmFragmentBrowserDialogBindingImpl extends UbmFragmentBrowserDialogBinding  {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // The button has no id entry here. It is found through its binding tag as slot 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.web_view_dialog, 3);
    }

    /**
     * -1 sets every bit, so the binding starts out pending.
     */
    public long dirtyFlags = -1;
    public UbmFragmentBrowserDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots: root, button, title, WebView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    public UbmFragmentBrowserDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, ((AppCompatButton) bindings[1])
                , ((TextView) bindings[2])
                , ((WebView) bindings[3])
                );
        // Clears the tag used to locate the button, as is done for the root below.
        this.button.setTag(null);
        ((LinearLayout) bindings[0]).setTag(null);
        this.setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // Bit 1 (value 2) forces the listener to be reapplied. Bit 0 is set by
            // setOnButtonClickListener.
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
        // Variable id 3 is the click listener. A value of another type throws ClassCastException.
        if (3 == variableId) {
            setOnButtonClickListener((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setOnButtonClickListener(@Nullable View.OnClickListener OnButtonClickListener) {
        this.mOnButtonClickListener = OnButtonClickListener;
        // Flag is updated under the same lock that executeBindings uses to read and clear it.
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Property id 3 matches the variable id checked in setVariable.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        // Flags are copied and cleared under the lock, so a flag set afterwards triggers another
        // pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Read once after the flags are taken. A null listener removes the button's handler.
        View.OnClickListener onButtonClickListener = mOnButtonClickListener;
        // bit 0: listener changed, bit 1: full rebind
        if ((dirtyFlags & 0x3L) != 0) {
            this.button.setOnClickListener(onButtonClickListener);
        }
    }
}
