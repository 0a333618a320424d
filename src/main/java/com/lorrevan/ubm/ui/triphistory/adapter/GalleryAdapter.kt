/*
 * Adapter for safety-factor cards that gives every card an equal share of the screen width. It
 * fills each card's type text and count from a TripEventSafeFactorEntity.
 */
package com.lorrevan.ubm.ui.triphistory.adapter

import android.content.Context
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.lorrevan.ubm.R
import com.lorrevan.ubm.databinding.UbmItemCardSafeFactorLayoutBinding
import com.lorrevan.ubm.ui.triphistory.models.TripEventSafeFactorEntity

import s6.DensityUtils

/**
 * 安全因素卡片，每行显示 spanCount 个
 * @param context Context
 * @param spanCount Int
 */
class GalleryAdapter(context: Context, spanCount: Int) :
    BaseQuickAdapter<TripEventSafeFactorEntity, BaseDataBindingHolder<UbmItemCardSafeFactorLayoutBinding>>(
        R.layout.ubm_item_card_safe_factor_layout, null
    ) {

    private var mItemWidthSize = 0

    /**
     * The card width is computed once from the app screen width, minus the 32 outer spacing and 8
     * per gap, both converted through DensityUtils.dp2px. For example, if those convert to 96 and
     * 24, a width of 1080 with spanCount 3 gives 1080 - 96 - 48 = 936, and 936 / 3 = 312. Integer
     * division drops any remainder.
     */
    init {
        val firstPaddingSize = DensityUtils.dp2px(context, 32f)
        val middlePaddingSize = DensityUtils.dp2px(context, 8f) * (spanCount - 1)
        val realWidth = ScreenUtils.getAppScreenWidth() - firstPaddingSize - middlePaddingSize
        mItemWidthSize = realWidth / spanCount
    }

    override fun onItemViewHolderCreated(
        viewHolder: BaseDataBindingHolder<UbmItemCardSafeFactorLayoutBinding>,
        viewType: Int
    ) {
        super.onItemViewHolderCreated(viewHolder, viewType)
        // Attaches a data binding to the new item view so that convert can read
        // holder.dataBinding; the precomputed width is then forced onto its layout params.
        DataBindingUtil.bind<ViewDataBinding>(viewHolder.itemView)
        val lp: ViewGroup.LayoutParams = viewHolder.itemView.layoutParams
        lp.width = mItemWidthSize
        viewHolder.itemView.layoutParams = lp
    }

    override fun convert(
        holder: BaseDataBindingHolder<UbmItemCardSafeFactorLayoutBinding>,
        item: TripEventSafeFactorEntity
    ) {
        val binding = holder.dataBinding
        binding?.tvType?.text = item.type_text
        binding?.tvNum?.text = item.num
    }


}
