package com.lorrevan.ubm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

/**
 * Holds the tab strip and pager views of the permission wizard layout. It declares no variables.
 */
public abstract class ActivityPermissionWizardBinding extends ViewDataBinding {

    @NonNull
    public final TabLayout tabPermission;

    @NonNull
    public final ViewPager2 viewPagerPermission;

    public ActivityPermissionWizardBinding(Object _bindingComponent, View _root,
                                           TabLayout tabPermission, ViewPager2 viewPagerPermission) {
        // 0 observable local fields, so no field change is tracked.
        super(_bindingComponent, _root, 0);
        this.tabPermission = tabPermission;
        this.viewPagerPermission = viewPagerPermission;
    }
}
