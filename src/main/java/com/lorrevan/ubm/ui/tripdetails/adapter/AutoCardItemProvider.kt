/*
 * Renders the auto-record card row of a multi-type trip details list. The data binding is attached
 * once, when the view holder is created, and convert fetches it again on each bind. convert hides
 * the top view when isSafeShow is set, then loads the card image by URL through ImageLoader. When
 * a bitmap arrives, resizeBgView scales the background view to nearly the screen width while
 * keeping the image's aspect ratio.
 */
package com.lorrevan.ubm.ui.tripdetails.adapter

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView

import androidx.databinding.DataBindingUtil

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorrevan.ubm.R
import com.lorrevan.ubm.databinding.UbmViewDetailsAutoRecordLayoutBinding
import com.lorrevan.ubm.ui.tripdetails.models.TripDetailsAutoCard
import com.lorrevan.ubm.ui.tripdetails.models.TripDetailsBean

import s6.ImageLoader
import s6.DensityUtils

class AutoCardItemProvider : BaseItemProvider<TripDetailsBean>() {
    override val layoutId: Int
        get() = R.layout.ubm_view_details_auto_record_layout

    /**
     * Must stay unique among the providers sharing this adapter, which take the other ITEM_ codes
     * of TripDetailsBean.
     */
    override val itemViewType: Int get() = TripDetailsBean.ITEM_AUTO_CARD

    override fun onViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        super.onViewHolderCreated(viewHolder, viewType)
        // Attaching the binding here lets convert fetch it with getBinding on every bind without
        // inflating again.
        DataBindingUtil.bind<UbmViewDetailsAutoRecordLayoutBinding>(viewHolder.itemView)
    }

    override fun convert(helper: BaseViewHolder, item: TripDetailsBean) {
        // The cast throws ClassCastException if an item with this view type is not a
        // TripDetailsAutoCard.
        val data = item as TripDetailsAutoCard
        val dataBinding =
            DataBindingUtil.getBinding<UbmViewDetailsAutoRecordLayoutBinding>(helper.itemView)
        if (data.isSafeShow) {
            dataBinding?.topView?.visibility = View.GONE
        } else {
            dataBinding?.topView?.visibility = View.VISIBLE
        }
        ImageLoader.load(context, data.url, object : ImageLoader.Callback {
            override fun onStart() {

            }

            override fun onReady(bitmap: Bitmap?) {
                if (bitmap != null) {
                    resizeBgView(
                        helper.itemView.context,
                        bitmap,
                        dataBinding?.autoBg!!
                    )
                }
            }

            override fun onFailed() {

            }
        })
    }

    private fun resizeBgView(context: Context, loadedImage: Bitmap, bgView: ImageView) {
        val originHeight = loadedImage.height
        val originWidth = loadedImage.width
        val resizeWidth = context.resources.displayMetrics.widthPixels - DensityUtils.dp2px(context, 20f)
        // Width is the screen width minus 20dp, and height keeps the aspect ratio using integer
        // math. For example, a 1000x500 bitmap on a 1080px screen with a 60px margin gives 1020
        // wide by 500*1020/1000 = 510 high.
        val resizeHeight = originHeight * resizeWidth / originWidth
        val layoutParams = bgView.layoutParams
        layoutParams.height = resizeHeight
        layoutParams.width = resizeWidth
        bgView.layoutParams = layoutParams
        bgView.setImageBitmap(loadedImage)
    }
}
