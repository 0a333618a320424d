/*
 * Builds the multi-type trip details list. The init block registers seven item providers, each
 * serving one view type. getItemType sends each position to the provider whose type matches the
 * bean's itemType.
 */
package com.lorrevan.ubm.ui.tripdetails.adapter

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.lorrevan.ubm.R
import com.lorrevan.ubm.ui.tripdetails.models.TripDetailsBean

class TripResultDetailsAdapter :
    BaseProviderMultiAdapter<TripDetailsBean>() {

    init {
        addItemProvider(InvalidTripProvider())
        addItemProvider(SafeItemProvider())
        addItemProvider(BasicItemProvider())
        addItemProvider(CarbonDetailsItemProvider())
        addItemProvider(TripLineChartItemProvider())
        addItemProvider(TripNotByUserItemProvider())
        addItemProvider(AutoCardItemProvider())

        // Registering these ids lets taps on these child views reach the adapter's child click
        // listener instead of being handled only by the row.
        addChildClickViewIds(R.id.iv_qa_invalid)
        addChildClickViewIds(R.id.tv_setting_button)
    }

    override fun getItemType(data: List<TripDetailsBean>, position: Int): Int {
        // A position outside the list falls back to ITEM_SAFE_FACTOR instead of throwing; for
        // example, with three items, position 3 or -1 yields ITEM_SAFE_FACTOR.
        return if (data.size > position && position >= 0) {
            data[position].itemType
        } else {
            TripDetailsBean.ITEM_SAFE_FACTOR
        }
    }
}
