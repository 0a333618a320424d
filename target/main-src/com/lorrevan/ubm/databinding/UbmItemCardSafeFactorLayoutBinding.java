package com.lorrevan.ubm.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Card item showing a number and a type label. The unit text and top container are not exposed.
 */
public abstract class UbmItemCardSafeFactorLayoutBinding extends ViewDataBinding {

    @NonNull
    public final TextView tvNum;

    @NonNull
    public final TextView tvType;

    public UbmItemCardSafeFactorLayoutBinding(Object _bindingComponent, View _root,
                                              TextView tvNum, TextView tvType) {
        super(_bindingComponent, _root, 0);
        this.tvNum = tvNum;
        this.tvType = tvType;
    }
}
