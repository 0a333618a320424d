/*
 * Item provider for ITEM_SUBTITLE rows that inflates the history subtitle layout; its convert
 * binds no item data.
 */
package com.lorrevan.ubm.ui.triphistory.adapter

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorrevan.ubm.R
import com.lorrevan.ubm.ui.triphistory.models.TripSummaryBean

/**
 * title行程
 */
class HistorySubTitle() : BaseItemProvider<TripSummaryBean>() {
    override val itemViewType: Int = TripSummaryBean.ITEM_SUBTITLE
    override val layoutId: Int = R.layout.ubm_view_item_drive_history_subtitle_layout
    override fun convert(helper: BaseViewHolder, item: TripSummaryBean) {

    }

}
