package com.lorrevan.ubm.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrevan.ubm.R;
import com.lorrevan.ubm.ui.view.CommonHeadView;

/**
 * Binding for the trip history summary screen: a header view above a list.
 */
public abstract class UbmActivityHistorySumLayoutBinding extends ViewDataBinding {

    @NonNull
    public final CommonHeadView commonHeadLayout;

    @NonNull
    public final RecyclerView recycleview;

    public UbmActivityHistorySumLayoutBinding(Object _bindingComponent, View _root,
                                              CommonHeadView commonHeadLayout, RecyclerView recycleview) {
        super(_bindingComponent, _root, 0);
        this.commonHeadLayout = commonHeadLayout;
        this.recycleview = recycleview;
    }

    /**
     * Hook for filling views. The implementing class leaves it empty.
     */
    public abstract void bindViews();

/**
 * Inflates with no parent and no attach, so the root's XML layout params are not resolved against
 * a container. The caller sets the returned root as content.
 */
@NonNull
public static UbmActivityHistorySumLayoutBinding inflate(@NonNull LayoutInflater inflater) {
   DataBindingComponent component = DataBindingUtil.getDefaultComponent();
   return (UbmActivityHistorySumLayoutBinding) ViewDataBinding.inflateInternal(inflater,
           R.layout.ubm_activity_history_sum_layout, null, false, component);
}

}
