package com.lorrevan.ubm.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the name, description and button views of one permission page. It declares no variables.
 */
public abstract class FragmentAbstractPermissionBinding extends ViewDataBinding {

    @NonNull
    public final Button buttonPermission;

    @NonNull
    public final TextView textViewPermissionName;

    @NonNull
    public final TextView textViewPermissionDesc;

    /**
     * Argument order is button, name, description, which differs from the slot order in the id
     * map.
     */
    public FragmentAbstractPermissionBinding(Object _bindingComponent, View _root,
                                             Button buttonPermission, TextView textViewPermissionName, TextView textViewPermissionDesc) {
        // 0 observable local fields are tracked.
        super(_bindingComponent, _root, 0);
        this.buttonPermission = buttonPermission;
        this.textViewPermissionName = textViewPermissionName;
        this.textViewPermissionDesc = textViewPermissionDesc;
    }
}
