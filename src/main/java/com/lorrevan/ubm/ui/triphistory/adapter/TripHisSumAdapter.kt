/*
 * Multi-type list adapter with load-more support that routes each TripSummaryBean to one of four
 * providers according to its itemType.
 */
package com.lorrevan.ubm.ui.triphistory.adapter

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.lorrevan.ubm.ui.triphistory.models.TripSummaryBean

class TripHisSumAdapter : BaseProviderMultiAdapter<TripSummaryBean>(), LoadMoreModule {

    init {
        addItemProvider(HistoryBasicTopProvider())
        addItemProvider(HistorySafeFactoryProvider())
        addItemProvider(HistorySubTitle())
        addItemProvider(HistoryItemCardProvider())
    }

    /**
     * Out-of-range positions fall back to the history-card type instead of throwing.
     */
    override fun getItemType(data: List<TripSummaryBean>, position: Int): Int {
        if (data.size > position && position >= 0) {
            return data[position].itemType
        }
        return TripSummaryBean.ITEM_HISTORY_CARD
    }
}
