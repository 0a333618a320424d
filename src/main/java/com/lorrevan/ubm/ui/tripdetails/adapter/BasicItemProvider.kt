/*
 * Fills the basic trip info row of the trip details list from a TripBasicItemEntity: start and end
 * points, drive duration, distance in km, average speed, start date and driving tag icons. The
 * binding is attached in onViewHolderCreated and fetched in convert, which returns early if none
 * is attached. When isShowGradient is set, the gradient view is shown and the info layout gets a
 * 16dp bottom margin. Otherwise the gradient is hidden and the margin goes back to zero, because
 * recycled views keep the layout params from earlier binds.
 */
package com.lorrevan.ubm.ui.tripdetails.adapter

import android.view.View
import android.widget.RelativeLayout

import androidx.databinding.DataBindingUtil

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.TimeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorrevan.ubm.R
import com.lorrevan.ubm.databinding.UbmViewDetailsBasicItemLayoutBinding
import com.lorrevan.ubm.ui.tripdetails.models.TripBasicItemEntity
import com.lorrevan.ubm.ui.tripdetails.models.TripDetailsBean

import s6.DensityUtils

class BasicItemProvider : BaseItemProvider<TripDetailsBean>() {
    override val layoutId: Int
        get() = R.layout.ubm_view_details_basic_item_layout

    override val itemViewType: Int get() = TripDetailsBean.ITEM_BASIC_INFO

    override fun onViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        super.onViewHolderCreated(viewHolder, viewType)
        DataBindingUtil.bind<UbmViewDetailsBasicItemLayoutBinding>(viewHolder.itemView)
    }

    override fun convert(helper: BaseViewHolder, item: TripDetailsBean) {
        val data = item as TripBasicItemEntity
        val dataBinding =
            DataBindingUtil.getBinding<UbmViewDetailsBasicItemLayoutBinding>(helper.itemView) ?: return
        dataBinding?.onBindingsReady()
        dataBinding?.startEndPoint?.setData(data.start_poi, data.end_poi)
        // Duration is passed as it is, with an empty unit string, unlike the distance and speed
        // rows below.
        dataBinding?.driveDuration?.setData(
            data.duration,
            "",
            StringUtils.getString(R.string.trip_details_drive_duration)
        )
        dataBinding?.tripKilo?.setData(
            data.mileage_in_kilometre.toString(),
            StringUtils.getString(R.string.km_unit),
            StringUtils.getString(R.string.trip_details_drive_length)
        )
        dataBinding?.averageSpeed?.setData(
            data.avg_speed_in_kilometers_per_hour.toString(),
            StringUtils.getString(R.string.km_per_hour),
            StringUtils.getString(R.string.trip_details_average_speed)
        )

        if (data.isShowGradient) {
            dataBinding?.gradientView?.visibility = View.VISIBLE
            val basicLayoutParams =
                dataBinding?.tripBasicLayout?.layoutParams as RelativeLayout.LayoutParams
            basicLayoutParams.setMargins(
                0,
                0,
                0,
                DensityUtils.dp2px(helper.itemView.context, 16f)
            )
            dataBinding.tripBasicLayout.layoutParams = basicLayoutParams
        } else {
            dataBinding.gradientView.visibility = View.GONE
            (dataBinding.tripBasicLayout.layoutParams as RelativeLayout.LayoutParams).bottomMargin = 0
            // This call is needed because the margin is changed on the existing params object
            // rather than reassigned, and changing it alone does not trigger a new layout pass.
            dataBinding.tripBasicLayout.requestLayout()
        }

        // start_time must not be null here, or !! throws. When the formatted result is empty,
        // basicDate keeps whatever text it had before, including text from a recycled row.
        val showDate = transferDataFormat(data.start_time!!)
        if (showDate.isNotEmpty()) {
            dataBinding?.basicDate?.text = showDate
        }

        // Each tag with a non-empty link loads into the same icon view, so the last such tag's
        // image is the one left showing.
        data.driving_tags?.forEach {
            if (it.driving_tag_link.isNotEmpty()) {
                Glide.with(dataBinding!!.nightDriverIcon).asBitmap().load(it.driving_tag_link)
                    .apply(RequestOptions().centerCrop()).into(dataBinding.nightDriverIcon)
            }
        }
        LogUtils.dTag("BasicItemProvider")
    }

    // Reformats "yyyy-MM-dd HH:mm" for display; keeps the input if it cannot be parsed.
    private fun transferDataFormat(date: String): String {
        // Empty input returns empty, so convert leaves the date view untouched.
        return if (date.isNotEmpty()) {
            try {
                TimeUtils.date2String(
                    TimeUtils.string2Date(date, "yyyy-MM-dd HH:mm"),
                    "yyyy年M月d日 HH:mm"
                )
            } catch (e: Exception) {
                e.printStackTrace()
                date
            }
        } else {
            ""
        }
    }

}
