/*
 * Shows one list of trip statistics as either a mileage line chart or a score bar chart, with both
 * charts stacked in one inflated layout and only one visible at a time. setChartData stores the
 * entity and derives the minimum x scale from the list size. It then shows the matching chart,
 * builds entries whose x is the list index, and finally highlights and scrolls to a starting
 * entry. Both charts label the x axis by looking up the item at that index. Both taps and
 * highLightValue write choosePosition and report the index through the callback set by
 * setOnChartPosition.
 */
package com.lorrevan.ubm.ui.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import com.blankj.utilcode.util.ColorUtils
import com.lorrevan.ubm.R
import com.lorrevan.ubm.databinding.UbmViewLineDetailsLayoutBinding
import com.lorrevan.ubm.ui.charting.components.AxisBase
import com.lorrevan.ubm.ui.charting.components.XAxis
import com.lorrevan.ubm.ui.charting.data.BarData
import com.lorrevan.ubm.ui.charting.data.BarDataSet
import com.lorrevan.ubm.ui.charting.data.BarEntry
import com.lorrevan.ubm.ui.charting.data.Entry
import com.lorrevan.ubm.ui.charting.data.LineData
import com.lorrevan.ubm.ui.charting.data.LineDataSet
import com.lorrevan.ubm.ui.charting.highlight.Highlight
import com.lorrevan.ubm.ui.charting.interfaces.datasets.IBarDataSet
import com.lorrevan.ubm.ui.charting.interfaces.datasets.ILineDataSet
import com.lorrevan.ubm.ui.charting.listener.OnChartValueSelectedListener
import com.lorrevan.ubm.ui.triphistory.models.TripSelectedTypeName
import com.lorrevan.ubm.ui.triphistory.models.TripStatisticEntity

import kotlin.math.max

class HisChartTopView : RelativeLayout {

    /**
     * Both lists are rebuilt on every setChartData with x equal to the list index, so an x value,
     * a list index and a scroll position all match; they become null when the entity's list is
     * null.
     */
    var lineList: List<Entry>? = emptyList()
    var barList: List<BarEntry>? = emptyList()
    private var statisticData: TripStatisticEntity? = null
    /**
     * Minimum horizontal scale; setChartData sets it to max(1.2, size / 5), e.g. 12 items give 2.4
     * and 4 items give 0.8, which is raised to 1.2; the init methods run with the initial 1.2.
     */
    var scaleXValue = 1.2f
    private var onPositionClick: ((Int) -> Unit)? = null

    /**
     * Last selected index, shared by both charts and by highLightValue; it is not reset by
     * setChartData, so with mustMove an index picked on one chart is reused on the other if it
     * fits that list.
     */
    private var choosePosition = 0
    private lateinit var contextWrapper: Context
    private lateinit var binding: UbmViewLineDetailsLayoutBinding

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        contextWrapper = context
        initView()
    }

    /**
     * Wraps the single line set as data set 0, the index highLightValue uses in its Highlight.
     */
    private fun generateData(dataSet1: LineDataSet): LineData {
        val dataSets = ArrayList<ILineDataSet>()
        dataSets.add(dataSet1)
        return LineData(dataSets)
    }

    /**
     * Picks the entry to highlight and scrolls to it. A position of 0 or below means the last
     * entry, so 0 never selects the first item. With mustMove the previous selection wins over p
     * while it lies within the list.
     * An index past the end throws in get and is caught, so nothing is highlighted and the
     * callback is skipped.
     */
    private fun highLightValue(p: Int, selectType: String, mustMove: Boolean) {
        try {
            var position = p
            if (selectType == TripSelectedTypeName.TRIP_MILEAGES.title) {
                if (position <= 0 && !lineList.isNullOrEmpty()) {
                    position = lineList!!.size - 1
                }
                if (mustMove && choosePosition < lineList.orEmpty().size) {
                    position = choosePosition
                }
                choosePosition = position
                val entry = lineList?.get(position)
                if (entry != null) {
                    // Data set index 0 is right because each chart only ever holds one set.
                    val h = Highlight(entry.x, entry.y, 0)
                    binding.lineChartView.highlightValue(h)
                    // Scrolling by the index works because the entry x values are the indexes.
                    binding.lineChartView.moveViewToX(position.toFloat())
                }
            } else {
                if (position <= 0 && !barList.isNullOrEmpty()) {
                    position = barList!!.size - 1
                }
                if (mustMove && choosePosition < barList.orEmpty().size) {
                    position = choosePosition
                }
                choosePosition = position
                val entry = barList?.get(position)
                if (entry != null) {
                    val h = Highlight(entry.x, entry.y, 0)
                    binding.barChartView.highlightValue(h)
                    binding.barChartView.moveViewToX(position.toFloat())
                }
            }
            // This runs even when the list is null and entry is null, so the callback can receive
            // p unchanged with nothing highlighted.
            onPositionClick?.invoke(position)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Configures the bar chart once at construction: user zoom and pinch are off, the visible span
     * is held between 3 and 5 x units, and the left axis stays hidden with its maximum fixed at
     * 110. Tapping a bar reports its index and stores it as the selection.
     */
    private fun initBarChart() {
        binding.barChartView.apply {
            setBackgroundColor(contextWrapper.resources.getColor(R.color.color_222d55))
            setDrawBarShadow(false)
            setDrawValueAboveBar(false)
            description.isEnabled = false
            setMaxVisibleValueCount(5)
            setPinchZoom(false)
            setDrawGridBackground(false)
            axisRight.isEnabled = false
            axisLeft.isEnabled = false
            legend.isEnabled = false
            setDoubleTapToZoomEnabled(false)
            isScaleXEnabled = false
            isScaleYEnabled = false
            isAutoScaleMinMaxEnabled = true
            setScaleMinima(scaleXValue, 1f)
            setVisibleXRange(3f, 5f)
            axisLeft.mAxisMaximum = 110f
        }
        val mv = BarMarkerView(contextWrapper)
        mv.chartView = binding.barChartView
        binding.barChartView.marker = mv
        val xAxis: XAxis = binding.barChartView.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        xAxis.granularity = 1f
        xAxis.axisLineWidth = 0f
        xAxis.axisLineColor = Color.parseColor("#0F000000")
        xAxis.textColor = Color.parseColor("#A6FFFFFF")
        // Labels come from labelPositionName, so an x value that has no list item gets an empty
        // label.
        binding.barChartView.xAxis.setValueFormatter { value: Float, _: AxisBase? ->
            labelPositionName(value.toInt())
        }
        binding.barChartView.axisLeft.axisMaximum = 110f
        binding.barChartView.setOnChartValueSelectedListener(object :
            OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry, h: Highlight) {
                // The callback runs before choosePosition is updated, so during the callback it
                // still holds the previous selection.
                onPositionClick?.invoke(e.x.toInt())
                choosePosition = e.x.toInt()
            }

            override fun onNothingSelected() {}
        })
    }

    /**
     * Configures the line chart once: exactly 5 x units stay visible, both axes start at 0, and 40
     * px of extra right offset keeps the last point away from the edge. Taps report and store the
     * index just as on the bar chart.
     */
    private fun initLineChart() {
        binding.lineChartView.apply {
            setBackgroundColor(contextWrapper.resources.getColor(R.color.color_222d55))
            axisRight.isEnabled = false
            axisLeft.isEnabled = false
            setDrawGridBackground(false)
            description.isEnabled = false
            setExtraRightOffset(40f)
            legend.isEnabled = false
            isScaleXEnabled = false
            isScaleYEnabled = false
            isAutoScaleMinMaxEnabled = true
            setVisibleXRange(5f, 5f)
            setScaleMinima(scaleXValue, 1f)
        }
        val xAxis = binding.lineChartView.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        xAxis.setDrawAxisLine(true)
        xAxis.axisMinimum = 0f
        xAxis.setCenterAxisLabels(false)
        xAxis.setAvoidFirstLastClipping(true)
        xAxis.axisLineColor = Color.parseColor("#1FFFFFFF")
        xAxis.textColor = Color.parseColor("#A6FFFFFF")
        xAxis.labelCount = 5
        val leftAxis: AxisBase = binding.lineChartView.axisLeft
        leftAxis.setDrawGridLines(false)
        leftAxis.axisMinimum = 0f
        binding.lineChartView.xAxis.setValueFormatter { value: Float, _: AxisBase? ->
            labelPositionName(value.toInt())
        }
        binding.lineChartView.setOnChartValueSelectedListener(object :
            OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry, h: Highlight) {
                onPositionClick?.invoke(e.x.toInt())
                choosePosition = e.x.toInt()
            }

            override fun onNothingSelected() {}
        })
    }

    /**
     * Inflates into this view as parent; it must run before the init methods because they read
     * binding.
     */
    private fun initView() {
        binding = UbmViewLineDetailsLayoutBinding.inflate(LayoutInflater.from(contextWrapper), this)

        initLineChart()

        initBarChart()
    }

    /**
     * Returns the x string of the list item at that index, or an empty string for negative,
     * out-of-range or missing data; e.g. axis value 2.7 truncates to 2 and shows the third item's
     * label.
     */
    private fun labelPositionName(position: Int): String {
        if (position < 0) {
            return ""
        }
        if (statisticData?.list?.isNotEmpty() == true && position < statisticData?.list!!.size) {
            val date = statisticData?.list!![position]
            return date.x
        }
        return ""
    }

    /**
     * Bars use each item's score at its index. With an empty or null list, the chart keeps its
     * previous data. The text shows total mileage and the range and scale are reapplied because
     * scaleXValue may have changed.
     */
    private fun setBarData() {
        barList = statisticData?.list?.mapIndexed { index, item ->
            BarEntry(index.toFloat(), item.score.toFloat())
        }
        if (!barList.isNullOrEmpty()) {
            val barDataSet = BarDataSet(barList, "")
            barDataSet.setDrawIcons(false)
            barDataSet.color = ColorUtils.getColor(R.color.color_ff206cff)
            barDataSet.highLightColor = ColorUtils.getColor(R.color.yellow)
            barDataSet.highLightAlpha = 255
            barDataSet.isHighlightEnabled = true
            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(barDataSet)
            val data = BarData(dataSets)
            data.setValueTextSize(10f)
            data.barWidth = 0.2f
            binding.barChartView.data = data
            binding.barChartView.invalidate()
        }
        statisticData?.apply {
            binding.tripValueView.text = this.total_mileage_in_kilometers
            binding.barChartView.apply {
                setVisibleXRange(3f, 5f)
                setScaleMinima(scaleXValue, 1f)
            }
        }
    }

    /**
     * Points use each item's mileage at its index. With an empty or null list, the previous line
     * data stays. The range and scale are reapplied with the new scaleXValue and the total mileage
     * is shown.
     */
    private fun setLineData() {
        lineList = statisticData?.list?.mapIndexed { index, item ->
            Entry(index.toFloat(), item.mileage_in_kilometers.toFloat())
        }
        if (!lineList.isNullOrEmpty()) {
            val set1 = LineDataSet(lineList, "")
            set1.lineWidth = 4f
            set1.circleRadius = 5f
            set1.circleHoleRadius = 3.5f
            set1.color = Color.rgb(8, 102, 255)
            set1.highLightColor = Color.rgb(244, 117, 117)
            set1.valueTextColor = Color.WHITE
            set1.valueTextSize = 6f
            set1.setDrawHorizontalHighlightIndicator(false)
            //点击后的高亮线的颜色
            set1.highLightColor = Color.WHITE
            set1.highlightLineWidth = 1f
            set1.mode = (LineDataSet.Mode.HORIZONTAL_BEZIER)
            // Each point label is the value followed by " km", e.g. 12.5 becomes "12.5 km".
            set1.setValueFormatter { value, entry, dataSetIndex, viewPortHandler ->
                "${value}" + " km"
            }

            // set line data
            binding.lineChartView.data = generateData(set1)
        }
        statisticData?.apply {
            binding.lineChartView.apply {
                setVisibleXRange(5f, 5f)
                setScaleMinima(scaleXValue, 1f)
            }
            binding.tripValueView.text = this.total_mileage_in_kilometers
        }
    }

    /**
     * The order matters: the entity is stored first because the set methods and the axis labels
     * read statisticData. The scale is computed before the set methods apply it, and the highlight
     * comes last so the new entry lists exist. default_x is the starting position, where 0 or
     * below means the last entry.
     */
    fun setChartData(
        statisticEntity: TripStatisticEntity,
        selectType: String,
        mustMove: Boolean
    ) {
        this.statisticData = statisticEntity
        statisticEntity.list?.apply {
            scaleXValue =
                max(1.2f, this.size / 5f)
        }
        // Only the TRIP_MILEAGES title selects the line chart; any other string shows bars.
        // INVISIBLE keeps the hidden chart's layout space so the two stay stacked.
        if (selectType == TripSelectedTypeName.TRIP_MILEAGES.title) {
            binding.lineChartView.visibility = VISIBLE
            binding.barChartView.visibility = INVISIBLE
            setLineData()
        } else {
            binding.lineChartView.visibility = INVISIBLE
            binding.barChartView.visibility = VISIBLE
            setBarData()
        }
        highLightValue(statisticEntity.default_x, selectType, mustMove)
    }

    /**
     * Replaces any earlier callback; it receives indexes both from taps and from highLightValue.
     */
    fun setOnChartPosition(onClickPosition: (Int) -> Unit) {
        this.onPositionClick = onClickPosition
    }
}
