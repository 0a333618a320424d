/*
 * Robolectric tests for the trip-history summary screen, run against a local UbmServer. Trips are
 * built with trip(), which writes three fixes a minute apart and uploads them unless told not to.
 * A test then opens UbmTripHistorySumActivity and polls with waitFor. The statistics header, the
 * not-uploaded banner, the footer's empty view and the trip cards are all reached through the
 * adapter's header, footer and data. setUp clears the UI database, which otherwise keeps cached
 * pages between tests, and the mutable token lets one test make token refreshes return null.
 */
package com.lorrevan.ubm.ui.triphistory

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.Utils
import com.lorrevan.ubm.R
import com.lorrevan.ubm.UbmDatabase
import com.lorrevan.ubm.UbmUIDatabase
import com.lorrevan.ubm.api.UBICredentialProvider
import com.lorrevan.ubm.data.model.GpsData
import com.lorrevan.ubm.data.model.TripMap
import com.lorrevan.ubm.data.upload.UploadHelper
import com.lorrevan.ubm.net.UbmApi
import com.lorrevan.ubm.ui.tripdetails.TripResultDetailsActivity
import com.lorrevan.ubm.ui.triphistory.adapter.TripHisSumAdapter
import com.lorrevan.ubm.ui.triphistory.models.TripHistoryEntity
import com.lorrevan.ubm.ui.triphistory.models.TripSelectedTypeName
import com.lorrevan.ubm.ui.triphistory.models.TripStatisticEntity
import com.lorrevan.ubm.ui.view.TripSumBottomView
import com.lorrevan.ubm.ui.view.LineHisTopChart
import com.lorrevan.ubm.ui.view.LineHistoryView
import com.lorrevan.ubm.ui.view.TripUnUploadView
import com.lorrevan.ubm.ui.view.UbmHisHeaderView
import java.io.File
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import scheduler.AlarmScheduler
import storage.PbFileStore
import ubmserver.UbmServer

/** The trip-history screen against the server replacement, for a user whose trips it holds. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class UbmTripHistorySumActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: UbmServer
    private val uid = "user-${System.nanoTime()}"
    /**
     * Returned by every token refresh; a test sets it to null to make refreshing give nothing.
     */
    private var token: String? = "token-2"
    private lateinit var activity: UbmTripHistorySumActivity

    @Before
    fun setUp() {
        server = UbmServer(File("stubs/ubmserver/analysis.json")).start()
        UbmApi.baseUrl = server.baseUrl
        AlarmScheduler.setContext(app)
        Utils.init(app)
        AlarmScheduler.setCredentialProvider(object : UBICredentialProvider("token-1") {
            override fun refreshPassportToken() = token
        })
        AlarmScheduler.setUserId(uid)
        // The screen's cache outlives a test: each starts without one.
        runBlocking(Dispatchers.IO) { UbmUIDatabase.getDatabase(app).clearAllTables() }
    }

    @After
    fun tearDown() = server.stop()

    /** [hour] o'clock today, or on [day] of this month, or on that day [monthsAgo] months back. */
    private fun at(hour: Int, day: Int? = null, monthsAgo: Int = 0) = Calendar.getInstance().apply {
        // The month goes back first, then the day is set. at(8, day = 15, monthsAgo = 1) is 08:00
        // on the 15th of last month. Calendar clamps the day when the earlier month is shorter.
        add(Calendar.MONTH, -monthsAgo); day?.let { set(Calendar.DAY_OF_MONTH, it) }
        set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    /** A trip as the recorder leaves it; uploaded unless [upload] is false. Returns its server or local id. */
    private fun trip(start: Long, upload: Boolean = true): String = runBlocking {
        // The local id comes from the start time, so two trips in one test need different start
        // times.
        val local = "trip_$start"
        UbmDatabase.getDatabase(app).getTripMapDao().insertTrip(TripMap(local, uid, ""))
        File(PbFileStore.tripDir(local).apply { mkdirs() }, "0.pb").outputStream().use { out ->
            for (i in 0..2) AlarmScheduler.writeFix(out, GpsData().apply {
                // Fix i comes 60 s after the start, 0.01° further east, at 12 m/s.
                gps_ts = start + i * 60_000L; latitude = 39.9; longitude = 116.40 + i * 0.01; speed = 12f
            })
        }
        // This is the server id after an upload, or the local id when the trip stays unuploaded.
        if (upload) UploadHelper(app).uploadPBFilesByLocalTrip(uid, local).data!! else local
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition()) {
            assertTrue("waited for $what", System.currentTimeMillis() < deadline)
            // idle() runs only the tasks already due and does not move the looper's clock forward.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun open() {
        activity = Robolectric.buildActivity(UbmTripHistorySumActivity::class.java,
            UbmTripHistorySumActivity.makeUBMIntent(app)).setup().get()
    }

    private val recycler get() = activity.findViewById<RecyclerView>(R.id.recycleview)
    private val adapter get() = recycler.adapter as TripHisSumAdapter
    /**
     * Header child 0 is the statistics header and child 1 is the not-uploaded banner.
     */
    private val header get() = adapter.headerLayout!!.getChildAt(0) as UbmHisHeaderView
    private val banner get() = adapter.headerLayout!!.getChildAt(1) as TripUnUploadView
    private val footer get() = (adapter.footerLayout!!.getChildAt(0) as TripSumBottomView).emptyView
    /**
     * Keeps only the trip cards, leaving out any other item types in the adapter.
     */
    private val cards get() = adapter.data.filterIsInstance<TripHistoryEntity>()
    /**
     * Stays null until the statistics have loaded.
     */
    private val statistic get() = activity.tripSumViewModel.topStatistic.value
    private fun title(view: View) = view.findViewById<TextView>(R.id.tv_select_title).text.toString()

    /** Opens a popup selector and picks the item [id] of it. */
    private fun pick(selector: View, id: Int) {
        selector.performClick()
        // The item is looked up in the popup window that opened most recently.
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(id).performClick()
    }

    @Test
    fun opensWithTheStatisticsHeaderAndTheFirstPage() {
        val ids = listOf(trip(at(8, day = 15)), trip(at(9, day = 15)), trip(at(8, day = 15, monthsAgo = 1)))

        open()

        // Only the two trips from this month make up the first page, newest first.
        waitFor("the first page") { cards.size == 2 }
        assertEquals(7, statistic!!.list.size)
        assertEquals("每月", title(header.binding.selectedDateView))
        val chart = header.findViewById<LineHistoryView>(R.id.view_line_chart)
        // These are the labels of the visible window, which ends at the axis maximum; none may
        // repeat.
        val labels = chart.xAxis.computeLabels(chart.xAxis.axisMaximum - chart.visibleXRange, chart.xAxis.axisMaximum)
            .map { chart.xAxis.getFormattedLabel(it) }
        assertEquals(labels.distinct(), labels)
        assertEquals(listOf(ids[1], ids[0]), cards.map { it.trip_id })
        assertEquals(View.GONE, banner.visibility)
        assertEquals(statistic!!.total_mileage_in_kilometers,
            header.findViewById<TextView>(R.id.tv_trip_value).text.toString())
    }

    @Test
    fun thePeriodAndMetricPopupsChangeTheRequestAndTheChart() {
        trip(at(8, monthsAgo = 1))
        val today = trip(at(8))
        open()
        waitFor("the first page") { cards.size == 1 }
        val lineChart = header.findViewById<View>(R.id.view_line_chart)
        val barChart = header.findViewById<View>(R.id.view_bar_chart)
        assertEquals(View.VISIBLE, lineChart.visibility)

        pick(header.binding.selectedTypeView, R.id.tv_score)
        // Picking the score metric changes the statistics type to "3" and switches the header from
        // the line chart to the bar chart.
        waitFor("the month statistics") { statistic!!.type == "3" }
        assertEquals(View.VISIBLE, barChart.visibility)
        assertEquals(View.INVISIBLE, lineChart.visibility)

        pick(header.binding.selectedDateView, R.id.tv_day)
        // The day period changes the type to "1" and still gives 7 entries.
        waitFor("the day statistics") { statistic!!.type == "1" }
        assertEquals("每日", title(header.binding.selectedDateView))
        assertEquals(7, statistic!!.list.size)
        waitFor("the last day's list") { cards.map { it.trip_id } == listOf(today) }
    }

    @Test
    fun aChartTapReloadsTheListForThatBar() {
        trip(at(8)); trip(at(9))
        val lastMonth = trip(at(8, monthsAgo = 1))
        open()
        waitFor("the first page") { cards.size == 2 }
        val chart = header.findViewById<LineHistoryView>(R.id.view_line_chart)

        // The window ends at the last bar: tap the one before it.
        val content = chart.viewPortHandler.contentRect
        // This is the right edge less one x unit. With a visible range of 6, the tap lands at 5/6
        // of the content width.
        val x = content.left + (1 - 1 / chart.visibleXRange) * content.width()
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // A down and an up at the same time and point make a tap.
            chart.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, content.centerY(), 0))
        }

        waitFor("last month's list") { cards.map { it.trip_id } == listOf(lastMonth) }
    }

    @Test
    fun loadMoreFetchesPageTwoAndStopsOnAShortPage() {
        // Eleven trips, 10 min apart from 08:00: the first page holds 10 and the second holds 1.
        val ids = (0 until 11).map { trip(at(8) + it * 600_000L) }
        open()
        waitFor("the first page") { cards.size == 10 }
        assertTrue(adapter.loadMoreModule.isEnableLoadMore)

        adapter.loadMoreModule.loadMoreToLoading()

        waitFor("the second page") { cards.size == 11 }
        assertEquals(ids.reversed(), cards.map { it.trip_id })
        // A second page shorter than the first turns load-more off.
        waitFor("load more to stop") { !adapter.loadMoreModule.isEnableLoadMore }
    }

    @Test
    fun aCardOpensTheTripDetailsWithItsId() {
        val id = trip(at(8))
        open()
        waitFor("the first page") { cards.size == 1 }

        // Adapter positions count the header views before the data.
        val position = adapter.headerLayoutCount + adapter.data.indexOf(cards[0])
        recycler.scrollToPosition(position)
        // After the scroll, the card only gets a view holder on a later looper pass.
        waitFor("the card's view") { recycler.findViewHolderForAdapterPosition(position) != null }
        val card = recycler.findViewHolderForAdapterPosition(position)!!.itemView
        assertEquals(View.VISIBLE, card.findViewById<View>(R.id.view_card_energy_bottom).visibility)
        card.performClick()

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(TripResultDetailsActivity::class.java.name, started.component!!.className)
        assertEquals(id, started.getStringExtra(TripResultDetailsActivity.EXTRA_TID))
    }

    @Test
    fun theScoreChartTakesStatisticsWithoutPeriods() {
        // A chart built on its own with an empty statistics list and the score title must not
        // fail.
        val chart = LineHisTopChart(app)

        chart.setChartData(TripStatisticEntity().apply { list = emptyList() }, TripSelectedTypeName.TRIP_SCORE.title, false)

        assertEquals(View.VISIBLE, chart.barChart.visibility)
    }

    @Test
    fun theBannerUploadsTheLocalTripsOneByOneAndHides() {
        trip(at(8), upload = false); trip(at(9), upload = false)
        open()
        waitFor("the banner") { banner.visibility == View.VISIBLE }
        // Two unuploaded local trips give the banner its text for several trips.
        assertEquals("您有多条未上传行程", banner.findViewById<TextView>(R.id.tv_desc).text.toString())

        banner.findViewById<View>(R.id.tv_upload_button).performClick()

        waitFor("the banner to hide") { banner.visibility == View.GONE }
        // After the upload, no unmerged trip is left for the user.
        assertTrue(runBlocking { UploadHelper(app).getUnMergedTrips(uid) }.isEmpty())
    }

    @Test
    fun aUserWithoutTripsSeesBothSelectorsAndTheEmptyState() {
        open()

        waitFor("the empty state") { activity.tripSumViewModel.isShowNoData.value == TripHisSumVM.EmptyStatus.SHOW_EMPTY }
        assertEquals(View.VISIBLE, footer.visibility)
        assertEquals(listOf("行驶里程", "每月"), listOf(title(header.binding.selectedTypeView), title(header.binding.selectedDateView)))
        assertEquals(app.getString(R.string.trip_sum_empty_desc), footer.findViewById<TextView>(R.id.tv_desc).text.toString())
        // When there are no trips at all, the footer hides the reload button.
        assertEquals(View.INVISIBLE, footer.findViewById<View>(R.id.tv_reload).visibility)
    }

    @Test
    fun aFailedRequestShowsReloadAndReloadRecovers() {
        trip(at(8))
        // With token-1 marked expired and the refresh returning null, the screen's requests fail.
        server.expiredTokens.add("token-1")
        token = null
        open()
        waitFor("the reload state") { footer.findViewById<View>(R.id.tv_reload).visibility == View.VISIBLE }
        assertEquals(app.getString(R.string.trip_sum_reload_desc), footer.findViewById<TextView>(R.id.tv_desc).text.toString())

        // Clearing the expired tokens lets the reload succeed.
        server.expiredTokens.clear()
        footer.findViewById<View>(R.id.tv_reload).performClick()

        waitFor("the first page") { cards.size == 1 }
        assertEquals(View.GONE, footer.visibility)
    }

    @Test
    fun offlineTheCachedPageShows() {
        val ids = listOf(trip(at(8)), trip(at(9)))
        open()
        waitFor("the first page") { cards.size == 2 }
        // With the server stopped, the reopened screen can only show the page cached in the UI
        // database.
        server.stop()

        open()

        waitFor("the cached page") { cards.size == 2 }
        assertEquals(ids.reversed(), cards.map { it.trip_id })
        assertEquals(7, statistic!!.list.size)
    }
}
