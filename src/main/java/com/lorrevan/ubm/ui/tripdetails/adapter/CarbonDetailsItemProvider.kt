/*
 * Shows a trip's carbon figure in the carbon row of the trip details list. The binding is attached
 * once per view holder, and convert writes the TripCarbonData energy value, followed by a gram
 * suffix, into carbonValue.
 */
package com.lorrevan.ubm.ui.tripdetails.adapter

import androidx.databinding.DataBindingUtil

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorrevan.ubm.R
import com.lorrevan.ubm.databinding.UbmViewDetailsCarbonLayoutBinding
import com.lorrevan.ubm.ui.tripdetails.models.TripCarbonData
import com.lorrevan.ubm.ui.tripdetails.models.TripDetailsBean

class CarbonDetailsItemProvider : BaseItemProvider<TripDetailsBean>() {
    override val layoutId: Int
        get() = R.layout.ubm_view_details_carbon_layout

    override val itemViewType: Int get() = TripDetailsBean.ITEM_CARBON

    override fun onViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        super.onViewHolderCreated(viewHolder, viewType)
        DataBindingUtil.bind<UbmViewDetailsCarbonLayoutBinding>(viewHolder.itemView)
    }

    override fun convert(helper: BaseViewHolder, item: TripDetailsBean) {
        // The cast throws ClassCastException if an item of this view type is not a TripCarbonData;
        // a missing binding just skips the update.
        val data = item as TripCarbonData
        val dataBinding =
            DataBindingUtil.getBinding<UbmViewDetailsCarbonLayoutBinding>(helper.itemView)
        dataBinding?.carbonValue?.text =  "${data.energy}g"
    }

}
