package com.lorrevan.ubm.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import com.lorrevan.ubm.databinding.UbmItemHisCardCarbonStatusBinding
import com.lorrevan.ubm.ui.triphistory.models.TripHistoryEntity

/**
 * Card showing energy, event count and mileage for one trip history entry.
 */
class HistoryCardItemView : RelativeLayout {
    private lateinit var mContext: Context
    var binding: UbmItemHisCardCarbonStatusBinding? = null

    /**
     * The constructors don't chain, so each one must call initView itself for binding to be set.
     */
    constructor(context: Context) : super(context) {
        mContext = context
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mContext = context
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        mContext = context
        initView()
    }

    private fun initView() {
        binding = UbmItemHisCardCarbonStatusBinding.inflate(LayoutInflater.from(mContext), this)
    }

    /**
     * Values are rendered through string templates, so each shows its plain toString form.
     */
    fun setData(entity: TripHistoryEntity) {
        binding?.apply {
            carbonValue.text = "${entity.energy}"
            safeNum.text = "${entity.event_count}"
            tripValue.text = "${entity.mileage_in_kilometre}"
        }
    }
}
