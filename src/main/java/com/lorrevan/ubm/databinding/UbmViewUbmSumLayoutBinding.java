/*
 * Abstract binding for the ubm_view_ubm_sum_layout layout: it exposes five child views by type and
 * holds two click listeners whose setters a subclass implements to push them into the views. The
 * static inflate methods inflate that layout through the default binding component and return the
 * binding created for it.
 */
package com.lorrevan.ubm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lorrevan.ubm.R;
import com.lorrevan.ubm.ui.view.HisChartTopView;
import com.lorrevan.ubm.ui.view.TripResultBasicView;
import com.lorrevan.ubm.ui.view.TripSelectedTypeView;
import com.lorrevan.ubm.ui.view.TripSumFactorView;

public abstract class UbmViewUbmSumLayoutBinding extends ViewDataBinding {

    @NonNull
    public final HisChartTopView chartTopView;

    @NonNull
    public final TripSelectedTypeView selectedDateView;

    @NonNull
    public final TripSelectedTypeView selectedTypeView;

    @NonNull
    public final TripSumFactorView sumFactorView;

    @NonNull
    public final TripResultBasicView resultBasicView;

    /**
     * Listener for the date selector; the subclass setter stores it here and
     * getOnSelectedDateClick reads it back unchanged.
     */
    @Bindable
    public View.OnClickListener mOnSelectedDateClick;

    @Bindable
    public View.OnClickListener mOnSelectedTypeClick;

    public UbmViewUbmSumLayoutBinding(Object _bindingComponent, View _root
        , HisChartTopView chartTopView, TripSelectedTypeView selectedDateView, TripSelectedTypeView selectedTypeView, TripSumFactorView sumFactorView, TripResultBasicView resultBasicView) {
        // Zero local observable fields are registered, so no field changes are tracked for this
        // layout.
        super(_bindingComponent, _root, 0);
        this.chartTopView = chartTopView;
        this.selectedDateView = selectedDateView;
        this.selectedTypeView = selectedTypeView;
        this.sumFactorView = sumFactorView;
        this.resultBasicView = resultBasicView;
    }

    public abstract void setOnSelectedDateClick(@Nullable View.OnClickListener onSelectedDateClick);

    @Nullable
    public View.OnClickListener getOnSelectedDateClick() {
        return mOnSelectedDateClick;
    }

    @Nullable
    public View.OnClickListener getOnSelectedTypeClick() {
        return mOnSelectedTypeClick;
    }

    @NonNull
    public static UbmViewUbmSumLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The cast holds only if the data binding mapper returns this class or a subclass for this
        // layout id; with attachToRoot false the caller must add the returned root view to the
        // parent itself.
        return (UbmViewUbmSumLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.ubm_view_ubm_sum_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the layout with the default component and attaches it to the given parent.
     */
    @NonNull
    public static UbmViewUbmSumLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root) {
        DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
        // Same result as the three-argument inflate called with attachToRoot true.
        return (UbmViewUbmSumLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.ubm_view_ubm_sum_layout, root, true, defaultComponent);
    }

    /**
     * The implementation stores the listener and schedules a rebind that applies it to the type
     * selector view.
     */
    public abstract void setOnSelectedTypeClick(@Nullable View.OnClickListener onSelectedTypeClick);
}
