/*
 * Item provider for ITEM_SAFE_FACTOR rows that inflates the safety-factor summary layout and
 * attaches data binding to it when the holder is created. Its convert writes no item data into the
 * view.
 */
package com.lorrevan.ubm.ui.triphistory.adapter

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorrevan.ubm.R
import com.lorrevan.ubm.ui.triphistory.models.TripSummaryBean

/**
 * 安全因素
 */
class HistorySafeFactoryProvider() : BaseItemProvider<TripSummaryBean>() {
    override val itemViewType: Int = TripSummaryBean.ITEM_SAFE_FACTOR
    override val layoutId: Int = R.layout.ubm_view_sum_safe_factor_layout
    override fun onViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        super.onViewHolderCreated(viewHolder, viewType)
        DataBindingUtil.bind<ViewDataBinding>(viewHolder.itemView)

    }

    override fun convert(helper: BaseViewHolder, item: TripSummaryBean) {


    }

}
