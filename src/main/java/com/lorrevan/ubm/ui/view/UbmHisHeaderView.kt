/*
 * Drives the header of a trip-history summary screen. It inflates a data-bound layout, offers two
 * drop-down pickers (metric type and date granularity), and feeds statistic data to a top chart
 * and two detail views. setUbmTopData stores the entity, fills the detail views at the default
 * index, hands the data to the chart and registers a position callback. Chart taps then refresh
 * the details and report a TripSumSelectedResult to the click proxy. Picker choices update
 * selectedType or selectedDate, notify the proxy and refresh the picker titles; every notification
 * is skipped while the proxy is null.
 */
package com.lorrevan.ubm.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.ColorUtils
import com.lorrevan.ubm.R
import com.lorrevan.ubm.databinding.UbmViewUbmSumLayoutBinding
import com.lorrevan.ubm.ui.CustomPopWindow
import com.lorrevan.ubm.ui.triphistory.UbmTripHistorySumActivity
import com.lorrevan.ubm.ui.triphistory.models.TripDateTypeName
import com.lorrevan.ubm.ui.triphistory.models.TripSelectedTypeName
import com.lorrevan.ubm.ui.triphistory.models.TripStatisticEntity
import com.lorrevan.ubm.ui.triphistory.models.TripSumSelectedResult

import s6.DensityUtils

/**
 * Implements the chart's position callback through onPosition, which does the same work as
 * onPositionClick.
 */
class UbmHisHeaderView : RelativeLayout, LineHisTopChart.OnPositionSelected {

    /**
     * Assigned in the constructor before initView runs; initView and both pop-ups inflate with it,
     * so reading it earlier would throw.
     */
    private lateinit var contextWrapper: Context

    /**
     * Set at the end of initView; every other method reads it, so none may run before construction
     * finishes.
     */
    lateinit var binding: UbmViewUbmSumLayoutBinding

    var clickProxyHandler: UbmTripHistorySumActivity.ClickProxyHandler? = null
    /**
     * 图标选定的类型
     */
    var selectedType = TripSelectedTypeName.TRIP_MILEAGES.title
    /**
     * 图标选定的时间类型
     */
    var selectedDate = DAY
    /**
     * start_time of the currently selected chart entry; it stays empty until setUbmTopData takes
     * its default branch or a position is chosen, and it is sent in every TripSumSelectedResult.
     */
    var startTime: String = ""
    /**
     * Null until setUbmTopData is called; while null, position selections are ignored.
     */
    var topStaticsData: TripStatisticEntity? = null
    /**
     * True after a choice in the type picker and false after a choice in the date picker;
     * setUbmTopData passes it to the chart.
     */
    private var isSelectedTypeAction = false

    /**
     * Given to the chart only in setUbmTopData's default branch; position must be a valid index
     * into list, or list[position] throws.
     */
    private val onPositionClick: (Int) -> Unit = { position: Int ->
        topStaticsData?.let {
            binding.resultBasicView.setData(it, position)
            binding.sumFactorView.setData(it, position)
            startTime = it.list[position].start_time

            clickProxyHandler?.onChooseChartPosition(
                TripSumSelectedResult(
                    selectedType,
                    selectedDate,
                    startTime
                )
            )
        }
    }

    constructor(context: Context) : this(context, null)

    constructor (context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Both shorter constructors chain here, so initView runs exactly once per instance.
     */
    constructor (context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        contextWrapper = context
        initView()
    }

    /**
     * Maps default_type to a display name; for example, a value equal to WEEK.value yields
     * WEEK.dateName, while DEFAULT and any unknown value both yield MONTH.dateName. It reports
     * through onInitChooseSelectStatus rather than onChooseSelectStatus.
     */
    private fun initSelectedStatus(ubmStatisticsEntity: TripStatisticEntity) {
        val defaultType = ubmStatisticsEntity.default_type
        val showDateName = when (defaultType) {
            TripDateTypeName.DAY.value -> TripDateTypeName.DAY.dateName
            TripDateTypeName.WEEK.value -> TripDateTypeName.WEEK.dateName
            TripDateTypeName.MONTH.value -> TripDateTypeName.MONTH.dateName
            TripDateTypeName.DEFAULT.value -> TripDateTypeName.MONTH.dateName
            else -> TripDateTypeName.MONTH.dateName
        }
        selectedDate = showDateName

        clickProxyHandler?.onInitChooseSelectStatus(
            TripSumSelectedResult(
                selectedType,
                showDateName,
                startTime
            )
        )
        resetSelectTitle()
    }

    private fun initView() {
        // Inflates straight into this layout (attachToRoot true); executePendingBindings applies
        // the two click listeners at once rather than on the next frame.
        val titleBinding = UbmViewUbmSumLayoutBinding.inflate(
            LayoutInflater.from(contextWrapper),
            this,
            true
        )
        titleBinding.onSelectedTypeClick = View.OnClickListener { showPopTypeView() }
        titleBinding.onSelectedDateClick = View.OnClickListener { showPopDateTypeView() }
        titleBinding.executePendingBindings()

        this.binding = titleBinding
    }

    /**
     * Copies the current selections into the two picker headers; called after every selection
     * change.
     */
    private fun resetSelectTitle() {
        binding.selectedTypeView.setTvTitle(selectedType)
        binding.selectedDateView.setTvTitle(selectedDate)
    }

    private fun showPopDateTypeView() {
        val popView = LayoutInflater.from(contextWrapper)
            .inflate(R.layout.ubm_trip_sum_selected_date_layout, null)
        val tvDay = popView.findViewById<TextView>(R.id.tv_day)
        val tvWeek = popView.findViewById<TextView>(R.id.tv_week)
        val tvMonth = popView.findViewById<TextView>(R.id.tv_month)

        // The pop-up is 80 by 150 dp, converted to pixels, and opens 8 dp below the date picker.
        val popWindow = CustomPopWindow.PopupWindowBuilder(contextWrapper)
            .size(DensityUtils.dp2px(context, 80F), DensityUtils.dp2px(context, 150F))
            .setView(popView)
            .enableBackgroundDark(false)
            .enableOutsideTouchableDismiss(true)
            .create()

        popWindow.showAsDropDown(binding.selectedDateView, 0, DensityUtils.dp2px(context, 8F))

        // Highlights the option whose layout text equals selectedDate. If neither the day nor the
        // week text matches, month is highlighted.
        when (selectedDate) {
            tvDay.text.toString() -> {
                tvDay.setTextColor(ColorUtils.getColor(R.color.color_ff206cff))
                tvWeek.setTextColor(ColorUtils.getColor(R.color.color_a6000000))
                tvMonth.setTextColor(ColorUtils.getColor(R.color.color_a6000000))
            }
            tvWeek.text.toString() -> {
                tvDay.setTextColor(ColorUtils.getColor(R.color.color_a6000000))
                tvWeek.setTextColor(ColorUtils.getColor(R.color.color_ff206cff))
                tvMonth.setTextColor(ColorUtils.getColor(R.color.color_a6000000))
            }
            else -> {
                tvDay.setTextColor(ColorUtils.getColor(R.color.color_a6000000))
                tvWeek.setTextColor(ColorUtils.getColor(R.color.color_a6000000))
                tvMonth.setTextColor(ColorUtils.getColor(R.color.color_ff206cff))
            }
        }

        // Each option clears the type-action flag, stores its constant, closes the pop-up and then
        // reports the new state.
        tvDay.setOnClickListener {
            isSelectedTypeAction = false
            selectedDate = DAY
            popWindow.dismiss()
            triggerSelectedStatus()
        }
        tvWeek.setOnClickListener {
            isSelectedTypeAction = false
            selectedDate = WEEK
            popWindow.dismiss()
            triggerSelectedStatus()
        }
        tvMonth.setOnClickListener {
            isSelectedTypeAction = false
            selectedDate = MONTH
            popWindow.dismiss()
            triggerSelectedStatus()
        }
    }

    private fun showPopTypeView() {
        val popView = LayoutInflater.from(contextWrapper)
            .inflate(R.layout.ubm_trip_sum_selected_layout, null)
        val tvMiles = popView.findViewById<TextView>(R.id.tv_miles)
        val tvScore = popView.findViewById<TextView>(R.id.tv_score)
        val popWindow = CustomPopWindow.PopupWindowBuilder(contextWrapper)
            .size(DensityUtils.dp2px(context, 112F), DensityUtils.dp2px(context, 100F))
            .setView(popView)
            .enableBackgroundDark(false)
            .enableOutsideTouchableDismiss(true)
            .create()
        popWindow.showAsDropDown(binding.selectedTypeView, 0, DensityUtils.dp2px(context, 8F))
        // Only an exact match with the miles label highlights miles; any other selectedType
        // highlights score.
        if (selectedType == tvMiles.text.toString()) {
            tvMiles.setTextColor(ColorUtils.getColor(R.color.color_ff206cff))
            tvScore.setTextColor(ColorUtils.getColor(R.color.color_a6000000))
        } else {
            tvMiles.setTextColor(ColorUtils.getColor(R.color.color_a6000000))
            tvScore.setTextColor(ColorUtils.getColor(R.color.color_ff206cff))
        }
        // Type choices set the flag to true so the next setChartData call knows the type changed.
        tvMiles.setOnClickListener {
            isSelectedTypeAction = true
            selectedType = TripSelectedTypeName.TRIP_MILEAGES.title
            popWindow.dismiss()
            triggerSelectedStatus()
        }
        tvScore.setOnClickListener {
            isSelectedTypeAction = true
            selectedType = TripSelectedTypeName.TRIP_SCORE.title
            popWindow.dismiss()
            triggerSelectedStatus()
        }
    }

    /**
     * Reports the combined type, date and start time to the proxy, then refreshes the titles. It
     * does not reload the chart; new data must come back through setUbmTopData.
     */
    private fun triggerSelectedStatus() {
        clickProxyHandler?.onChooseSelectStatus(
            TripSumSelectedResult(
                selectedType,
                selectedDate,
                startTime
            )
        )
        resetSelectTitle()
    }

    /**
     * Same steps as onPositionClick: refresh both detail views at position, record that entry's
     * start_time, then report to the proxy.
     */
    override fun onPosition(position: Int) {
        topStaticsData?.let {
            binding.resultBasicView.setData(it, position)
            binding.sumFactorView.setData(it, position)
            startTime = it.list[position].start_time

            clickProxyHandler?.onChooseChartPosition(
                TripSumSelectedResult(
                    selectedType,
                    selectedDate,
                    startTime
                )
            )
        }
    }

    fun setClickHandler(proxy: UbmTripHistorySumActivity.ClickProxyHandler) {
        this.clickProxyHandler = proxy
    }

    fun setUbmTopData(ubmStatisticsEntity: TripStatisticEntity) {
        topStaticsData = ubmStatisticsEntity
        // The default branch needs isDefault and default_x inside the list; for example, with a
        // list of 7 entries, default_x 6 qualifies and default_x 7 falls to the else branch.
        if (ubmStatisticsEntity.isDefault && ubmStatisticsEntity.list.size > ubmStatisticsEntity.default_x) {
            binding.resultBasicView.setData(
                ubmStatisticsEntity,
                ubmStatisticsEntity.default_x
            )
            binding.sumFactorView.setData(
                ubmStatisticsEntity,
                ubmStatisticsEntity.default_x
            )
            binding.chartTopView.setChartData(
                ubmStatisticsEntity,
                selectedType,
                isSelectedTypeAction
            )
            // Must be set before initSelectedStatus so the initial report carries the default
            // entry's start time.
            startTime = ubmStatisticsEntity.list[ubmStatisticsEntity.default_x].start_time
            initSelectedStatus(ubmStatisticsEntity)
            // The chart's position listener is registered only here.
            binding.chartTopView.setOnChartPosition(onPositionClick)
        } else {
            // Fallback: only resultBasicView is filled, at index 0. sumFactorView, startTime and
            // selectedDate keep their previous values.
            binding.resultBasicView.setData(
                ubmStatisticsEntity,
                0
            )
            binding.chartTopView.setChartData(
                ubmStatisticsEntity,
                selectedType,
                isSelectedTypeAction
            )
        }
    }

    /**
     * DAY, WEEK and MONTH are the strings the date picker writes into selectedDate and that
     * resetSelectTitle shows.
     */
    companion object {
        const val TAG = "UbmHisHeaderView"
        const val DAY = "每日"
        const val WEEK = "每周"
        const val MONTH = "每月"
    }
}
