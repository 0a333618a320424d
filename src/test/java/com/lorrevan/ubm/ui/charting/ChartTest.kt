/*
 * Builds a LineChart and a BarChart, lays each out at 400x300 and draws it. It then checks the
 * axis ranges, the highlight and the marker, and that a tap at a chosen x selects that entry. show
 * highlights and scrolls to the last entry before drawing. tap turns an x value into a pixel
 * assuming the visible window ends at the x axis maximum, so tap only holds after show. Selections
 * reach the shared selected list through listener.
 */
package com.lorrevan.ubm.ui.charting

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View.MeasureSpec
import com.lorrevan.ubm.ui.charting.charts.BarChart
import com.lorrevan.ubm.ui.charting.charts.Chart
import com.lorrevan.ubm.ui.charting.charts.LineChart
import com.lorrevan.ubm.ui.charting.components.MarkerView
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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Charts set up and filled as HisChartTopView does, laid out at 400x300. */
@RunWith(RobolectricTestRunner::class)
class ChartTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * A fresh list per test instance; each test expects exactly one entry, so no selection or a
     * double selection fails.
     */
    private val selected = mutableListOf<Entry>()
    private val listener = object : OnChartValueSelectedListener {
        // Records the selected entry; clearing a selection is ignored.
        override fun onValueSelected(e: Entry, h: Highlight) { selected.add(e) }
        override fun onNothingSelected() {}
    }

    @Test
    fun lineChartHighlightsTheLastPointAndATapSelectsTheNearest() {
        val chart = LineChart(context)
        chart.setExtraRightOffset(40f)
        chart.isAutoScaleMinMaxEnabled = true
        chart.xAxis.position = XAxis.XAxisPosition.BOTTOM
        chart.xAxis.axisMinimum = 0f
        chart.axisLeft.axisMinimum = 0f
        chart.setOnChartValueSelectedListener(listener)
        // Seven entries at x 0 to 6; the highest value, 12, is at x 3.
        val entries = listOf(3f, 8f, 5f, 12f, 7f, 9f, 4f).mapIndexed { i, km -> Entry(i.toFloat(), km) }
        val set = LineDataSet(entries, "")
        set.setDrawHorizontalHighlightIndicator(false)
        set.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
        set.setValueFormatter { value, _, _, _ -> "$value km" }
        chart.data = LineData(arrayListOf<ILineDataSet>(set))
        // Fixes the visible range at 5 of the 6-unit span, before the scale minima are set.
        chart.setVisibleXRange(5f, 5f)
        chart.setScaleMinima(1.4f, 1f)
        show(chart, entries.last())
        assertEquals(6f, chart.highlighted!![0].x, 0f)
        assertEquals(0f, chart.xAxis.axisMinimum, 0f)
        // Minimum 0 was set and maximum 6 is the last x, so the 5-unit window ends up covering 1
        // to 6.
        assertEquals(6f, chart.xAxis.axisMaximum, 0f)
        assertEquals(5f, chart.visibleXRange, 1e-4f)
        assertEquals(0f, chart.axisLeft.axisMinimum, 0f)
        // Only a lower bound, since the axis may add room above the highest value, 12.
        assertTrue(chart.axisLeft.axisMaximum >= 12f)
        // The window's low end is 6 − 5 = 1, so x 3 lies 2/5 of the way across the content width.
        tap(chart, 3f)
        assertEquals(listOf(entries[3]), selected)
        assertEquals(3f, chart.highlighted!![0].x, 0f)
    }

    @Test
    fun barChartDrawsTheMarkerAtTheLastBarAndATapSelectsTheNearest() {
        val chart = BarChart(context)
        // The y maximum is fixed at 110, above the top score of 100.
        chart.axisLeft.axisMaximum = 110f
        chart.xAxis.position = XAxis.XAxisPosition.BOTTOM
        chart.setOnChartValueSelectedListener(listener)
        var marked: Entry? = null
        // refreshContent records the entry it is handed, so the test can see which bar the marker
        // was drawn for.
        chart.marker = object : MarkerView(context, android.R.layout.simple_list_item_1) {
            override fun refreshContent(e: Entry, highlight: Highlight) =
                super.refreshContent(e, highlight).also { marked = e }
        }
        // Seven bars at x 0 to 6.
        val bars = listOf(80, 95, 60, 100, 72, 88, 91).mapIndexed { i, score -> BarEntry(i.toFloat(), score.toFloat()) }
        val set = BarDataSet(bars, "")
        set.highLightAlpha = 255
        set.isHighlightEnabled = true
        val data = BarData(arrayListOf<IBarDataSet>(set))
        data.setValueTextSize(10f)
        // With bars 0.2 wide, the x axis extends half a bar beyond each end, giving −0.1 and 6.1.
        data.barWidth = 0.2f
        chart.data = data
        // The visible range may settle anywhere from 3 to 5; tap reads the actual value.
        chart.setVisibleXRange(3f, 5f)
        chart.setScaleMinima(1.4f, 1f)
        show(chart, bars.last())
        // The draw in show refreshed the marker with the highlighted last bar.
        assertEquals(bars.last(), marked)
        assertEquals(0f, chart.axisLeft.axisMinimum, 0f)
        assertEquals(110f, chart.axisLeft.axisMaximum, 0f)
        assertEquals(-0.1f, chart.xAxis.axisMinimum, 1e-4f)
        assertEquals(6.1f, chart.xAxis.axisMaximum, 1e-4f)
        // The window's low end here is 6.1 minus the visible range the chart settled on.
        tap(chart, 4f)
        assertEquals(listOf<Entry>(bars[4]), selected)
        assertEquals(4f, chart.highlighted!![0].x, 0f)
    }

    /** Lays out and draws the chart after highlighting and scrolling to the last entry. */
    private fun show(chart: Chart<*>, last: Entry) {
        // Exact specs force 400x300 whatever the chart requests.
        chart.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY))
        // Layout gives the view its size, which the view port's content rect is taken from.
        chart.layout(0, 0, 400, 300)
        // Data set index 0 is the chart's only data set.
        chart.highlightValue(Highlight(last.x, last.y, 0))
        chart.moveViewToX(last.x)
        // Drawing to an offscreen bitmap runs the renderers, including the marker refresh the bar
        // test watches.
        chart.draw(Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)))
    }

    /** Taps the pixel of x; after moveViewToX(last) the window ends at the x axis maximum. */
    private fun tap(chart: Chart<*>, x: Float) {
        // contentRect is the data area inside the offsets, so pixels are measured from its left
        // edge.
        val content = chart.viewPortHandler.contentRect
        val low = chart.xAxis.axisMaximum - chart.visibleXRange
        // Linear map: for example, x 3 in a window from 1 to 6 lands at left + 0.4 × width.
        val px = content.left + (x - low) / chart.visibleXRange * content.width()
        val time = SystemClock.uptimeMillis()
        // A down and an up at the same point, 50 ms apart, in the content's vertical middle, read
        // as a tap.
        chart.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, px, content.centerY(), 0))
        chart.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, px, content.centerY(), 0))
    }
}
