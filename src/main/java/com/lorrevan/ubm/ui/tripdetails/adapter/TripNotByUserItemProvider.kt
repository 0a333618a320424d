/*
 * Binds the trip details row for ITEM_NOT_BY_USER items. A data binding is attached when the
 * holder is created and read back in convert. convert only shows or hides the setting button
 * according to the item's mark_button value.
 */
package com.lorrevan.ubm.ui.tripdetails.adapter

import android.view.View

import androidx.databinding.DataBindingUtil

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorrevan.ubm.R
import com.lorrevan.ubm.databinding.UbmViewDetailsNotByUserLayoutBinding
import com.lorrevan.ubm.ui.tripdetails.models.TripDetailsBean
import com.lorrevan.ubm.ui.tripdetails.models.TripRecordInvalidData

class TripNotByUserItemProvider : BaseItemProvider<TripDetailsBean>() {

    override val itemViewType: Int get() = TripDetailsBean.ITEM_NOT_BY_USER

    override val layoutId: Int get() = R.layout.ubm_view_details_not_by_user_layout

    override fun onViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        super.onViewHolderCreated(viewHolder, viewType)
        // Attaching the binding here lets convert retrieve it later with getBinding instead of
        // inflating or binding the view again.
        DataBindingUtil.bind<UbmViewDetailsNotByUserLayoutBinding>(viewHolder.itemView)
    }

    override fun convert(helper: BaseViewHolder, item: TripDetailsBean) {
        // The cast assumes only ITEM_NOT_BY_USER items reach this provider; any other bean type
        // would throw ClassCastException.
        val invalidData = item as TripRecordInvalidData
        // The binding is nullable, and the ?. chain below skips the visibility update instead of
        // failing when no binding is attached.
        val binding: UbmViewDetailsNotByUserLayoutBinding? = DataBindingUtil.getBinding(helper.itemView)
        // A mark_button of 0 hides the setting button; any other value shows it.
        if (invalidData.mark_button == 0) {
            binding?.settingButton?.visibility = View.GONE
        } else {
            binding?.settingButton?.visibility = View.VISIBLE
        }
    }
}
