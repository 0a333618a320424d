/*
 * Shows the invalid-trip notice row. convert copies the description and button label from an
 * InvalidTripDescEntity into the bound views, and makes the button open UbmWebActivity through the
 * intent built by makeWebIntent.
 */
package com.lorrevan.ubm.ui.tripdetails.adapter

import androidx.databinding.DataBindingUtil

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorrevan.ubm.R
import com.lorrevan.ubm.databinding.UbmViewDetailsInvalidTripLayoutBinding
import com.lorrevan.ubm.ui.tripdetails.models.InvalidTripDescEntity
import com.lorrevan.ubm.ui.tripdetails.models.TripDetailsBean
import com.lorrevan.ubm.ui.web.UbmWebActivity

class InvalidTripProvider : BaseItemProvider<TripDetailsBean>() {
    override val layoutId: Int
        get() = R.layout.ubm_view_details_invalid_trip_layout

    override val itemViewType: Int get() = TripDetailsBean.ITEM_INVALID_TRIP

    override fun onViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        super.onViewHolderCreated(viewHolder, viewType)
        DataBindingUtil.bind<UbmViewDetailsInvalidTripLayoutBinding>(viewHolder.itemView)
    }

    override fun convert(helper: BaseViewHolder, item: TripDetailsBean) {
        // The cast throws if an item of this view type is some other TripDetailsBean.
        val data = item as InvalidTripDescEntity
        val dataBinding =
            DataBindingUtil.getBinding<UbmViewDetailsInvalidTripLayoutBinding>(helper.itemView)
        dataBinding?.desc?.text = data.desc
        dataBinding?.settingButton?.text = data.button

        // This replaces any listener left from an earlier bind of this recycled view; the context
        // is read from the root view when the click happens.
        dataBinding?.settingButton?.setOnClickListener {
            val context = dataBinding?.root?.context
            context?.startActivity(UbmWebActivity.makeWebIntent(context))
        }

    }

}
