/*
 * Renders one trip-history row. Data binding is attached when the holder is created, and convert
 * then casts the row to TripHistoryEntity and fills in the start time, score, start and end place,
 * mileage and event count. Visibility is reset on every call. After that, is_normal and not_driver
 * decide whether a stamp image replaces the score, label and event count, or whether the detail
 * card view is shown.
 */
package com.lorrevan.ubm.ui.triphistory.adapter

import android.view.View

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorrevan.ubm.R
import com.lorrevan.ubm.databinding.UbmLayoutTripItemBinding
import com.lorrevan.ubm.ui.triphistory.models.TripHistoryEntity
import com.lorrevan.ubm.ui.triphistory.models.TripSummaryBean

/**
 * 明细列表
 */
class HistoryItemCardProvider() : BaseItemProvider<TripSummaryBean>() {
    override val itemViewType: Int = TripSummaryBean.ITEM_HISTORY_CARD
    override val layoutId: Int = R.layout.ubm_layout_trip_item


    override fun onViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        super.onViewHolderCreated(viewHolder, viewType)
        DataBindingUtil.bind<ViewDataBinding>(viewHolder.itemView)
    }

    override fun convert(helper: BaseViewHolder, item: TripSummaryBean) {
        // Throws ClassCastException if a row of this type is not a TripHistoryEntity.
        val tripHistoryEntity = item as TripHistoryEntity
        val binding =
            DataBindingUtil.getBinding<UbmLayoutTripItemBinding>(helper.itemView)
        binding?.tvStartTime?.text = tripHistoryEntity.start_time
        binding?.tvScore?.text = "${tripHistoryEntity.score}"
        //出发地 目的地
        binding?.poiView?.setData(tripHistoryEntity.start_poi, tripHistoryEntity.end_poi)
        binding?.poiView?.setTextSize(14)
        //行程总里程
        binding?.tvMileage?.text = "${tripHistoryEntity.mileage_in_kilometre}"
        // Reset the visibility states first, because recycled views keep whatever the previous row
        // set.
        binding?.contentLayout?.visibility = View.VISIBLE
        binding?.historyCardItemView?.visibility = View.GONE
        // Any is_normal value other than 1, such as 0, shows the under_six stamp and leaves the
        // detail card hidden.
        if (tripHistoryEntity.is_normal != 1) {
            //显示异常
            binding?.ivStamp?.visibility = View.VISIBLE
            binding?.tvScore?.visibility = View.GONE
            binding?.scoreLabel?.visibility = View.GONE
            binding?.tvEventCount?.text = "--"
            binding?.ivStamp?.setImageResource(R.drawable.under_six)
        } else {
            binding?.historyCardItemView?.setData(tripHistoryEntity)
            binding?.historyCardItemView?.visibility = View.VISIBLE
            binding?.ivStamp?.visibility = View.GONE
            binding?.tvScore?.visibility = View.VISIBLE
            binding?.scoreLabel?.visibility = View.VISIBLE
            binding?.tvEventCount?.text = "${tripHistoryEntity.event_count}"
            // A normal trip with not_driver == 1 still shows the detail card, but its score and
            // event count are swapped for the invalid stamp.
            if (tripHistoryEntity.not_driver == 1) {
                //无效标志
                binding?.ivStamp?.visibility = View.VISIBLE
                binding?.tvScore?.visibility = View.GONE
                binding?.scoreLabel?.visibility = View.GONE
                binding?.tvEventCount?.text = "--"
                binding?.ivStamp?.setImageResource(R.drawable.trip_invalid_stamp)
            }
        }
    }


}
