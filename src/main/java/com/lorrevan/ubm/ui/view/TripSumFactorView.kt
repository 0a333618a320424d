/*
 * Shows one trip statistic's safety factors. setData picks an entry by index, writes its event
 * count into safeNumView and passes its event_statistics to filterNoUseData. That method keeps
 * only the factors with a positive num, picks a grid column count, and then either hides the grid,
 * details toggle and icon, or shows the toggle with the grid collapsed. Each constructor inflates
 * the binding before anything else can use it.
 */
package com.lorrevan.ubm.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.GridLayoutManager

import com.lorrevan.ubm.databinding.UbmViewSumSafeFactorLayoutBinding
import com.lorrevan.ubm.ui.triphistory.adapter.GalleryAdapter
import com.lorrevan.ubm.ui.triphistory.models.TripEventSafeFactorEntity
import com.lorrevan.ubm.ui.triphistory.models.TripStatisticEntity

class TripSumFactorView : RelativeLayout {

    private var mContext: Context? = null

    var binding: UbmViewSumSafeFactorLayoutBinding? = null

    constructor(context: Context) : super(context) {
        mContext = context
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mContext = context
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        mContext = context
        initView()
    }


    private fun filterNoUseData(list: List<TripEventSafeFactorEntity>){
        val mutableList = mutableListOf<TripEventSafeFactorEntity>()
        var enableItemCount = 0
        for (item in list){
            // Entries with num of zero or less are dropped; for example, nums 3, 0, 1 leave two
            // items and a two-column grid.
            if (item.num.toInt()>0) {
                mutableList.add(item)
                enableItemCount++
            }
        }

        // Grid columns: the item count itself for 1-4 items, 3 for 5-6, 4 for more, 0 for none
        val spanCount = if (enableItemCount<1 || enableItemCount>=5) {
            if (enableItemCount == 5 || enableItemCount == 6) {
                3
            } else {
                if (enableItemCount > 6) {
                    4
                } else {
                    0
                }
            }
        } else {
            enableItemCount
        }

        // spanCount is 0 exactly when no entry passed the filter, so the two checks always agree.
        if (spanCount==0 || mutableList.isEmpty()){
            binding?.let {
                it.recyclerView.visibility = View.GONE
                it.showDetailsView.visibility = View.GONE
                it.expandIcon.visibility = View.GONE
            }
            return
        }
        binding?.let {
            // Each call resets the grid to collapsed, so it opens only after a tap on
            // showDetailsView.
            it.recyclerView.visibility = View.GONE
            it.showDetailsView.visibility = View.VISIBLE
            it.expandIcon.visibility = View.VISIBLE
            setGalleryItems(mutableList,spanCount)
            // A new listener replaces the old one on every call; each tap flips the grid between
            // VISIBLE and GONE.
            it.showDetailsView.setOnClickListener{
                if (binding?.recyclerView?.visibility == View.VISIBLE){
                    binding?.recyclerView?.visibility = View.GONE
                    return@setOnClickListener
                }
                binding?.recyclerView?.visibility = View.VISIBLE
            }
        }
    }

    private fun initView() {
        // Passing this as the parent attaches the inflated layout directly to this view.
        binding = UbmViewSumSafeFactorLayoutBinding.inflate(LayoutInflater.from(mContext), this)
    }

    /**
     * Each call builds a new GridLayoutManager and GalleryAdapter, and the adapter gets the same
     * spanCount as the grid.
     */
    private fun setGalleryItems(list: List<TripEventSafeFactorEntity>, spanCount: Int) {
        if (list.isNotEmpty()) {
            if (spanCount != 0) {
                binding?.recyclerView?.let {
                    val layoutManager = GridLayoutManager(context, spanCount)
                    it.layoutManager = layoutManager

                    val adapter = GalleryAdapter(it.context,spanCount)
                    it.adapter = adapter
                    it.isNestedScrollingEnabled = false
                    adapter.setList(list)
                }
            }
        }
    }

    fun setData(tripStatisticEntity: TripStatisticEntity,index: Int){
        val statisticList = tripStatisticEntity.list ?: return
        // Only indices past the end are rejected here, so index must not be negative.
        if (index >= statisticList.size){
            return
        }
        val item = statisticList[index]
        if (item==null)
            return

        // If event or event_statistics is null, the visibility of the grid, toggle and icon stays
        // as it was left by the layout or an earlier call.
        item.event?.let {
            it.event_statistics?.let{
                filterNoUseData(it)
            }

        }
        // The count is shown even when the factor grid is hidden.
        binding?.safeNumView?.text = item.event_count.toString()
    }
}
