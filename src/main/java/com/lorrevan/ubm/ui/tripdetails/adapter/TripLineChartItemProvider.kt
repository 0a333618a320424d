/*
 * Renders the trip details row that holds the line chart. onViewHolderCreated attaches a data
 * binding to each new row view, and convert later reads that binding back. convert draws nothing
 * unless the item has a high speed, a positive duration, route points and a max point. When all
 * are present it passes the chart view and bottom layout to buildItemChartData. That method sets
 * the background and marker, applies fixed axis styling through initChartStatus, assigns the line
 * data, adds time labels under the chart and redraws.
 */
package com.lorrevan.ubm.ui.tripdetails.adapter

import android.widget.LinearLayout

import androidx.databinding.DataBindingUtil

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorrevan.ubm.R
import com.lorrevan.ubm.databinding.UbmViewDetailsLineChartLayoutBinding
import com.lorrevan.ubm.ui.charting.components.LimitLine
import com.lorrevan.ubm.ui.charting.components.XAxis
import com.lorrevan.ubm.ui.tripdetails.models.TripDetailsBean
import com.lorrevan.ubm.ui.tripdetails.models.TripLineData
import com.lorrevan.ubm.ui.view.LineHistoryView
import com.lorrevan.ubm.ui.view.MyMarkerView

import util.ChartAxisUtils

class TripLineChartItemProvider : BaseItemProvider<TripDetailsBean>() {

    override val itemViewType: Int get() = TripDetailsBean.ITEM_CHART_LINE

    override val layoutId: Int get() = R.layout.ubm_view_details_line_chart_layout

    override fun onViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        super.onViewHolderCreated(viewHolder, viewType)
        // The binding is stored on the item view so that convert can fetch it with getBinding;
        // without this call getBinding finds nothing and convert returns early for every row.
        DataBindingUtil.bind<UbmViewDetailsLineChartLayoutBinding>(viewHolder.itemView)
    }

    override fun convert(helper: BaseViewHolder, item: TripDetailsBean) {
        // The cast relies on the adapter sending only ITEM_CHART_LINE items to this provider; any
        // other TripDetailsBean subtype would throw ClassCastException.
        val chartData = item as TripLineData
        val binding: UbmViewDetailsLineChartLayoutBinding =
            DataBindingUtil.getBinding(helper.itemView) ?: return
        // When a check fails the method returns before binding anything, so a recycled row keeps
        // whatever it showed before.
        if (chartData.highSpeed == null || chartData.duration_in_seconds <= 0) {
            return
        }
        if (chartData.routePoints.isEmpty() || chartData.maxPoint == null) {
            return
        }
        binding.setLineData(chartData)
        val chartView = binding.lineChartView
        val chartBottom = binding.chartBottomLayout
        buildItemChartData(chartView, chartBottom, chartData)
    }

    private fun buildItemChartData(
        chartView: LineHistoryView,
        bottomLayout: LinearLayout,
        data: TripLineData
    ) {
        chartView.setBackgroundColor(context.resources.getColor(R.color.white))
        val chartMarkerView = MyMarkerView(context, R.layout.ubm_view_reuslt_chart_layout)
        chartMarkerView.chartView = chartView
        chartView.marker = chartMarkerView
        // Styling is applied before the data is assigned, and invalidate comes last so a single
        // redraw uses both.
        initChartStatus(chartView)
        chartView.data = data.lineData
        // The duration passed here is known to be positive because of the earlier check in
        // convert.
        ChartAxisUtils.addTimeLabels(context, data.duration_in_seconds, bottomLayout)
        chartView.invalidate()
    }

    private fun initChartStatus(chartView: LineHistoryView) {
        chartView.axisRight.isEnabled = false
        chartView.description.isEnabled = false
        chartView.setDrawGridBackground(false)
        chartView.setScaleEnabled(false)
        chartView.legend.isEnabled = false
        val xAxis = chartView.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        xAxis.setDrawAxisLine(true)
        // Both axes start at zero, so the chart never shows negative time or values.
        xAxis.axisMinimum = 0f
        xAxis.setLabelCount(10, false)
        xAxis.setDrawLabels(false)
        val ll = LimitLine(0f, "")
        ll.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP)
        ll.setLineColor(R.color.white)

        val axisLeft = chartView.axisLeft
        axisLeft.setLabelCount(5, false)
        axisLeft.setDrawGridLines(false)
        axisLeft.axisMinimum = 0f
        axisLeft.setDrawAxisLine(false)
    }
}
