/*
 * Item provider that inflates the basic-info header layout for rows of type ITEM_BASIC_TOP. Its
 * convert sets nothing, so the row shows only what the layout itself holds.
 */
package com.lorrevan.ubm.ui.triphistory.adapter

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorrevan.ubm.R
import com.lorrevan.ubm.ui.triphistory.models.TripSummaryBean

/**
 * 基础信息
 */
class HistoryBasicTopProvider() : BaseItemProvider<TripSummaryBean>() {
    override val itemViewType: Int = TripSummaryBean.ITEM_BASIC_TOP
    override val layoutId: Int = R.layout.ubm_view_item_drive_basic_layout
    override fun convert(helper: BaseViewHolder, item: TripSummaryBean) {

    }

}
