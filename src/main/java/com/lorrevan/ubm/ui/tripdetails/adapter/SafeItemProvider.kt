/*
 * Renders the safety-event row of the trip details list from a TripResultEntity's
 * event_statistics. convert sets a click handler when the hosting context is a
 * TripResultDetailsActivity. filterNoUseData then keeps only the event types that occurred, writes
 * their summed count and picks a grid column count. If no type occurred, the whole row and its
 * container are hidden; otherwise setGalleryItems installs a new GridLayoutManager and
 * GalleryAdapter on the nested list at every bind.
 */
package com.lorrevan.ubm.ui.tripdetails.adapter

import android.view.View

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager

import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorrevan.ubm.R
import com.lorrevan.ubm.databinding.UbmViewDetailsSafeFactorItemLayoutBinding
import com.lorrevan.ubm.ui.tripdetails.TripResultDetailsActivity
import com.lorrevan.ubm.ui.tripdetails.models.TripDetailsBean
import com.lorrevan.ubm.ui.tripdetails.models.TripResultEntity
import com.lorrevan.ubm.ui.triphistory.adapter.GalleryAdapter
import com.lorrevan.ubm.ui.triphistory.models.TripEventSafeFactorEntity

class SafeItemProvider : BaseItemProvider<TripDetailsBean>() {
    override val layoutId: Int
        get() = R.layout.ubm_view_details_safe_factor_item_layout

    override val itemViewType: Int get() = TripDetailsBean.ITEM_SAFE_FACTOR

    override fun onViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        super.onViewHolderCreated(viewHolder, viewType)
        DataBindingUtil.bind<UbmViewDetailsSafeFactorItemLayoutBinding>(viewHolder.itemView)
    }

    override fun convert(helper: BaseViewHolder, item: TripDetailsBean) {
        val tripResultEntity = item as TripResultEntity
        val dataBinding =
            DataBindingUtil.getBinding<UbmViewDetailsSafeFactorItemLayoutBinding>(helper.itemView) ?: return
        // context is the provider's context; under any other host, no handler is set on the
        // binding.
        if (context is TripResultDetailsActivity) {
            dataBinding.setClickHandler(TripResultDetailsActivity.ClickProxyHandler(context))
        }
        val eventEntityList = tripResultEntity.event_statistics
        this.filterNoUseData(dataBinding, eventEntityList)
        LogUtils.dTag("SafeItemProvider")
    }

    private fun filterNoUseData(
        dataBinding: UbmViewDetailsSafeFactorItemLayoutBinding,
        eventEntityList: List<TripEventSafeFactorEntity>
    ) {
        var typeCount: Int = 0
        var total: Int = 0
        val result = ArrayList<TripEventSafeFactorEntity>()
        // Keeps only event types with num above zero; total sums their counts, and typeCount counts
        // the types.
        for (i in eventEntityList.indices) {
            if (eventEntityList[i].num.toInt() > 0) {
                result.add(eventEntityList[i])
                total += eventEntityList[i].num.toInt()
                typeCount++
            }
        }

        // Grid column count derived from the number of event types that occurred
        val spanCount: Int = when (typeCount) {
            0 -> 0
            in 1..4 -> typeCount
            5, 6 -> 3
            else -> 4
        }
        // This is set before the visibility check, so a hidden row still holds 0.
        dataBinding.safeNumView.text = "$total"

        // spanCount is zero exactly when result is empty, so either test alone picks the same
        // branch.
        if (spanCount == 0 || result.isEmpty()) {
            dataBinding.root.visibility = View.GONE
            dataBinding.containerLayout.visibility = View.GONE
        } else {
            dataBinding.root.visibility = View.VISIBLE
            dataBinding.containerLayout.visibility = View.VISIBLE
            this.setGalleryItems(dataBinding, result, spanCount)
        }
    }

    private fun setGalleryItems(
        dataBinding: UbmViewDetailsSafeFactorItemLayoutBinding,
        data: List<TripEventSafeFactorEntity>,
        spanCount: Int
    ) {
        // This repeats the caller's guard, so GridLayoutManager never receives a span count of
        // zero, which it rejects.
        if (data.isEmpty() || spanCount == 0) return
        dataBinding.recyclerView.layoutManager = GridLayoutManager(context, spanCount)
        dataBinding.recyclerView.adapter = GalleryAdapter(dataBinding.recyclerView.context, spanCount)
        // Lets the outer list scroll as one unit instead of this grid scrolling on its own.
        dataBinding.recyclerView.isNestedScrollingEnabled = false
        (dataBinding.recyclerView.adapter as GalleryAdapter).setList(data)
    }

}
