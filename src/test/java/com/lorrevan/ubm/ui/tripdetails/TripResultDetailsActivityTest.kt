/*
 * Robolectric tests for the trip-details screen, run against a local UbmServer that serves a JSON
 * data file. A typical test records GPS fixes into a local trip file and uploads them through
 * UploadHelper. It then opens TripResultDetailsActivity and pumps the main looper with waitFor
 * until the screen reaches the expected state. The RecordingAMap shadows capture markers,
 * polylines, removals and camera moves, and setUp clears them. Each test starts its own server,
 * but the download service binder is shared through the companion object, and the AlarmScheduler
 * settings are static.
 */
package com.lorrevan.ubm.ui.tripdetails

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.os.IBinder
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.maps.CoordinateConverter
import com.amap.api.maps.model.LatLng
import com.blankj.utilcode.util.Utils
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.services.FileDownloadService
import com.lorrevan.ubm.R
import com.lorrevan.ubm.UbmDatabase
import com.lorrevan.ubm.UbmUIDatabase
import com.lorrevan.ubm.api.UBICredentialProvider
import com.lorrevan.ubm.data.model.GpsData
import com.lorrevan.ubm.data.model.TripMap
import com.lorrevan.ubm.data.upload.UploadHelper
import com.lorrevan.ubm.data.upload.body.UserBody
import com.lorrevan.ubm.data.upload.body.toResponseResult
import com.lorrevan.ubm.net.UbmApi
import com.lorrevan.ubm.ui.tripdetails.adapter.TripResultDetailsAdapter
import com.lorrevan.ubm.ui.tripdetails.maphelper.DetailsMapHeader
import com.lorrevan.ubm.ui.tripdetails.models.InvalidTripDescEntity
import com.lorrevan.ubm.ui.tripdetails.models.TripCarbonData
import com.lorrevan.ubm.ui.tripdetails.models.TripLineData
import com.lorrevan.ubm.ui.view.MultiStateView
import com.lorrevan.ubm.ui.web.UbmBrowserDialogFragment
import java.io.File
import java.net.URL
import java.time.Duration
import kotlin.math.roundToInt
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import scheduler.AlarmScheduler
import storage.PbFileStore
import ubmserver.UbmServer

/**
 * instrumentedPackages makes Robolectric instrument the AMap map classes, which lets the two
 * recording shadows replace their methods.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = ["com.amap.api.maps"], shadows = [RecordingAMap::class, RecordingPolyline::class])
class TripResultDetailsActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * A user id unique to each test instance keeps rows stored by other tests from matching this
     * user.
     */
    private val uid = "user-${System.nanoTime()}"
    private lateinit var server: UbmServer
    private lateinit var controller: ActivityController<TripResultDetailsActivity>
    /**
     * Both getters read the controller when called, so they are valid only after open has run.
     */
    private val activity get() = controller.get()
    private val adapter get() = activity.findViewById<RecyclerView>(R.id.recycleview).adapter as TripResultDetailsAdapter

    @Before
    fun setUp() {
        // The data file as given, with the event icons served from a local file.
        val icon = File(app.cacheDir, "icon.png").apply {
            // A blank 36×36 bitmap written as PNG gives the screen an icon file it can decode.
            outputStream().use { Bitmap.createBitmap(36, 36, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val data = File(app.cacheDir, "analysis.json").apply {
            // Every icon URL that matches the pattern is replaced with the local file path, so
            // loading the event icons needs no network.
            writeText(File("stubs/ubmserver/analysis.json").readText().replace(Regex("https://ubm.example/icons/\\w+.png"), icon.path))
        }
        // A new server for each test, stopped in tearDown. UbmApi is pointed at its address before
        // any request is made.
        server = UbmServer(data).start()
        UbmApi.baseUrl = server.baseUrl
        // What UBMContextProvider and utilcode's provider do in an app.
        AlarmScheduler.setContext(app)
        FileDownloader.setup(app)
        // The download service runs in this process; one instance serves all tests, as the
        // library's in-process message flow keeps the first one's receiver.
        val downloads = downloadService ?: Robolectric.buildService(FileDownloadService.SeparateProcessService::class.java)
            .create().get().onBind(Intent()).also { downloadService = it }
        // Binding to that service component then hands back the in-process binder directly.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, FileDownloadService.SeparateProcessService::class.java), downloads)
        Utils.init(app)
        // The provider starts with token-1 and answers any refresh with token-2.
        AlarmScheduler.setCredentialProvider(object : UBICredentialProvider("token-1") {
            override fun refreshPassportToken() = "token-2"
        })
        AlarmScheduler.setUserId(uid)
        // The recording lists are static, so they are emptied here and each test sees only its own
        // map calls.
        RecordingAMap.markers.clear(); RecordingAMap.lines.clear(); RecordingPolyline.removed.clear()
    }

    @After
    fun tearDown() {
        // A test can fail before open, leaving the controller unset. Tests that reopen the screen
        // replace it, so only the last activity is torn down here.
        if (::controller.isInitialized) controller.pause().stop().destroy()
        server.stop()
    }

    /**
     * Records, uploads and merges a trip at 1 s a fix: (longitude, speed m/s) each. Unless
     * [download], its route file is put where the screen reuses it: the downloader's in-process
     * message handler lives on the first test's main looper, so one test only downloads.
     */
    private fun uploadTrip(vararg fixes: Pair<Double, Float>, download: Boolean = false): String = runBlocking {
        // The nanoTime suffix keeps local trip ids from repeating within a run.
        val local = "trip_${System.nanoTime()}"
        UbmDatabase.getDatabase(app).getTripMapDao().insertTrip(TripMap(local, uid, "", autoStart = 1))
        // Fix i is stamped START + i·1000 ms, so fix 2 of a trip sits at START + 2000.
        File(PbFileStore.tripDir(local).apply { mkdirs() }, "0.pb").outputStream().use { out ->
            fixes.forEachIndexed { i, (lng, speed) ->
                AlarmScheduler.writeFix(out, GpsData().apply { gps_ts = START + i * 1000L; latitude = 39.9; longitude = lng; this.speed = speed })
            }
        }
        // The !! fails the test if the upload returns no server trip id. The route is then copied
        // from the server's route/<uid>/<tripId>.pb to ubm/lorrevan/<tripId>.pb under the external
        // files dir.
        UploadHelper(app).uploadPBFilesByLocalTrip(uid, local).data!!.also { tripId ->
            if (!download) URL("${server.baseUrl}route/$uid/$tripId.pb").openStream().use { route ->
                File(app.getExternalFilesDir(null), "ubm/lorrevan/$tripId.pb").apply { parentFile!!.mkdirs() }.outputStream().use { route.copyTo(it) }
            }
        }
    }

    /** 340 m with a throttle, a continuous speeding stretch (fixes 0-3) and a brake. */
    private fun drivenTrip(download: Boolean = false) =
        uploadTrip(116.400 to 10f, 116.401 to 35f, 116.402 to 36f, 116.403 to 37f, 116.404 to 10f, download = download)

    private fun open(tripId: String, source: String = "") {
        // setup() takes the activity through create, start, resume and visible.
        controller = Robolectric.buildActivity(TripResultDetailsActivity::class.java, TripResultDetailsActivity.makeIntent(app, tripId, source)).setup()
    }

    /** Runs the main looper (advancing its clock by [step] a round: the downloader posts with delays) until [condition] holds. */
    private fun waitFor(what: String, step: Duration = Duration.ofMillis(10), condition: () -> Boolean) {
        // The deadline is wall-clock time, while idleFor advances the looper's clock by step on
        // each round. With a 100 ms step, 10 s of looper time takes about 100 rounds. The sleep
        // gives background threads time to run.
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idleFor(step)
            Thread.sleep(10)
        }
    }

    private fun types() = adapter.data.map { it.itemType }
    /**
     * The first child of the content view is the screen's MultiStateView.
     */
    private fun state() = (activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as MultiStateView).viewState
    /**
     * Converts a GPS coordinate with AMap's CoordinateConverter, so expected positions can be
     * compared with what the screen passed to the map.
     */
    private fun gcj(lat: Double, lng: Double) = CoordinateConverter(app).from(CoordinateConverter.CoordType.GPS).coord(LatLng(lat, lng)).convert()
    private fun header() = adapter.headerLayout!!.getChildAt(0) as DetailsMapHeader
    private fun assertLongitudes(expected: List<LatLng>, actual: List<LatLng>) =
        assertArrayEquals(expected.map { it.longitude }.toDoubleArray(), actual.map { it.longitude }.toDoubleArray(), 1e-9)
    /**
     * Reads the stored result row for the trip; it is null when there is none.
     */
    private fun trips(tripId: String) = runBlocking { UbmUIDatabase.getDatabase(app).getTripResultDao().getTripResultById(tripId) }

    @Test
    fun theResultLoadsFromTheServerIsStoredForTheUserAndShownFromTheLocalRowWhenTheServerFails() {
        val tripId = drivenTrip()
        open(tripId)
        // The first load is served by the server and leaves a stored row that is owned by this
        // user.
        waitFor("content") { state() == MultiStateView.ViewState.CONTENT && 104 in types() }
        assertEquals(uid, trips(tripId)!!.userId)
        // With the screen closed and the server stopped, the second open can only show the stored
        // row.
        controller.pause().stop().destroy()
        server.stop()

        open(tripId)
        waitFor("local content") { state() == MultiStateView.ViewState.CONTENT && 104 in types() }
    }

    @Test
    fun aFailedFirstLoadWithoutLocalRowShowsTheErrorState() {
        // No server and no stored row for the id, so the first load has nothing to fall back on.
        server.stop()
        open("missing")
        waitFor("error") { state() == MultiStateView.ViewState.ERROR }
    }

    @Test
    fun aTripStillAnalysedIsPolledEvery3sAtMostSixTimes() {
        // The id comes straight from tripInfo with no fixes uploaded, and the screen is opened as
        // coming from a running trip.
        val tripId = runBlocking { UbmApi.getInstance().tripInfo(UserBody(uid)).toResponseResult().data!!.tripId }
        open(tripId, TripResultDetailsActivity.EXTRA_SOURCE_FROM_RUNNING)
        val polls = { server.calls.count { it == "trip/result" } }
        // Seven requests means the first load plus six polls. After that, 10 s more of looper time
        // must bring no further request, and the view must stay in LOADING.
        waitFor("six more requests", Duration.ofMillis(100)) { polls() == 7 }
        val later = SystemClock.uptimeMillis() + 10_000
        waitFor("10 s more", Duration.ofMillis(100)) { SystemClock.uptimeMillis() > later }
        assertEquals(7, polls())
        assertEquals(MultiStateView.ViewState.LOADING, state())
    }

    @Test
    fun anUnknownTripToastsTheMessageAndCloses() {
        // The screen must close itself, and the latest toast must carry the server's message for
        // an unknown id.
        open("no-such-trip")
        waitFor("finish") { activity.isFinishing }
        assertEquals("行程不存在", ShadowToast.getLatestToast().view!!.findViewById<TextView>(android.R.id.message).text)
    }

    @Test
    fun theMapGetsMarkersAtConvertedPositionsAndTheSpeedColouredRoute() {
        // With download set, the route file is not pre-placed, so the screen has to fetch it
        // through the downloader.
        val tripId = drivenTrip(download = true)
        open(tripId)
        // At least five markers are needed: positions 0 and 1 are the start and end, and the trip
        // has three events.
        waitFor("route") { RecordingAMap.lines.isNotEmpty() && RecordingAMap.markers.size >= 5 }
        val positions = RecordingAMap.markers.map { it.position }
        assertEquals(gcj(39.9, 116.400), positions[0])
        assertEquals(gcj(39.9, 116.404), positions[1])
        val result = trips(tripId)!!
        assertEquals(3, result.events.size)
        assertTrue(result.events.all { e -> gcj(e.start_lat.toDouble(), e.start_lng.toDouble()) in positions })
        val route = RecordingAMap.lines.single()
        assertLongitudes((0..4).map { gcj(39.9, 116.400 + it * 0.001) }, route.points)
        // The colour inputs are speeds in km/h, truncated. 10 m/s gives 36, and 36 m/s gives
        // 129.6, which becomes 129.
        assertEquals(listOf(36, 126, 129, 133, 36).map { s6.MapUtils.speedToColor(it) }, route.options.colorValues)
        assertTrue(route.options.isUseGradient)
        // The north-east corner of the camera bounds lies at the last fix, which is the
        // easternmost point of the route.
        assertEquals(gcj(39.9, 116.404).longitude, RecordingAMap.camera!!.cameraUpdateFactoryDelegate.bounds.northeast.longitude, 1e-9)

        // Each parse result compresses the route again, into the same five points.
        val compressed = ViewModelProvider(activity)[TripResultDetailsVM::class.java].getCompressResult()
        val first = compressed.value
        // Drawing again must produce a new compression value; the identity check tells it apart
        // from the first one.
        activity.drawTripResult()
        waitFor("second compression") { compressed.value !== first }
        assertEquals(5, compressed.value!!.cpGpsList.size)
    }

    @Test
    fun tappingAContinuousEventHighlightsItsStretchAndAMapTapClearsIt() {
        val tripId = drivenTrip()
        open(tripId)
        waitFor("route") { RecordingAMap.lines.isNotEmpty() && RecordingAMap.markers.size >= 5 }
        val speeding = trips(tripId)!!.events.single { it.type == 3 }

        // Asking for the info window of the speeding event's marker, found by its title, starts
        // the highlight.
        header().getInfoWindow(RecordingAMap.markers.last { it.title == speeding.id.toString() })
        // Three lines are the route, a shadow of the whole route and the highlighted stretch.
        // drop(1) skips the route.
        waitFor("highlight") { RecordingAMap.lines.size == 3 }
        val (shadow, highlight) = RecordingAMap.lines.drop(1)
        assertEquals(5, shadow.points.size)
        assertLongitudes((0..2).map { gcj(39.9, 116.400 + it * 0.001) }, highlight.points)

        // A map tap removes both added lines, shadow first and then the highlight.
        header().onMapClick(null)
        assertEquals(listOf(shadow, highlight), RecordingPolyline.removed)

        // A stretch starting a second before the first fix still begins with it.
        activity.changePolyLineStatus(START / 1000 - 1, START / 1000 + 3)
        // Five lines are the three from before plus the new shadow and highlight pair.
        waitFor("second highlight") { RecordingAMap.lines.size == 5 }
        assertLongitudes((0..2).map { gcj(39.9, 116.400 + it * 0.001) }, RecordingAMap.lines.last().points)
    }

    @Test
    fun aHighlightedStopKeepsItsColour() {
        open(uploadTrip(116.400 to 10f, 116.401 to 0f, 116.402 to 10f))
        waitFor("route") { RecordingAMap.lines.isNotEmpty() }
        // The times are in seconds, covering fixes 0 to 2, and the second fix is the stop at 0
        // m/s.
        activity.changePolyLineStatus(START / 1000, START / 1000 + 2)
        waitFor("highlight") { RecordingAMap.lines.size == 3 }
        // The highlight's colours are those for 36 and 0 km/h, so the stop is not repainted.
        assertEquals(listOf(36, 0).map { s6.MapUtils.speedToColor(it) }, RecordingAMap.lines.last().options.colorValues)
    }

    @Test
    fun aCorruptRouteFileGivesNoSpeedCard() {
        val tripId = drivenTrip()
        // Cutting the last byte off the route file makes it unreadable.
        File(app.getExternalFilesDir(null), "ubm/lorrevan/$tripId.pb").apply { writeBytes(readBytes().copyOf(length().toInt() - 1)) }
        open(tripId)
        waitFor("content") { 104 in types() }
        // The 2 s wall-clock wait gives a late speed card (301) the chance to appear before the
        // list is checked.
        val later = System.currentTimeMillis() + 2_000
        waitFor("2 s more") { System.currentTimeMillis() > later }
        assertEquals(listOf(102, 103, 104, 105), types())
    }

    @Test
    fun eachCardAppearsForItsData() {
        open(drivenTrip())
        waitFor("cards") { types() == listOf(102, 103, 104, 105, 301, 401) }
        assertEquals(41, (adapter.data[3] as TripCarbonData).energy)
        // The straight route keeps its ends; the top speed (fix 3) goes between them.
        val speeds = (adapter.data[4] as TripLineData).lineData.getDataSetByIndex(0)
        // Speeds of 10, 37 and 10 m/s become 36, 133 and 36 km/h once rounded.
        assertEquals(listOf(36, 133, 36), (0 until speeds.entryCount).map { speeds.getEntryForIndex(it).y.roundToInt() })
        controller.pause().stop().destroy()

        // Two fixes only 0.0001° of longitude apart make a trip that the screen shows as abnormal,
        // with card 100 first.
        open(uploadTrip(116.400 to 5f, 116.4001 to 5f))
        waitFor("abnormal card") { types().firstOrNull() == 100 }
        assertEquals("行程过短，未计入评分", (adapter.data[0] as InvalidTripDescEntity).desc)
    }

    @Test
    fun notDrivenByMeSendsTheMarkAndReloads() {
        val tripId = drivenTrip()
        open(tripId)
        waitFor("not-by-me card") { 401 in types() }

        val rv = activity.findViewById<RecyclerView>(R.id.recycleview)
        // Measuring and laying out a 100000-px-tall list gives every card a view, including the
        // one with the settings button.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 100000)
        rv.findViewById<View>(R.id.tv_setting_button).performClick()
        // The mark has to be stored and the not-by-me card (401) gone from the reloaded list.
        waitFor("marked") { trips(tripId)?.not_driver_mark == 1 && 401 !in types() }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun theQuestionMarkOpensTheBrowserDialogWithTheServersUrl() {
        open(drivenTrip())
        activity.findViewById<View>(R.id.iv_qa_icon).performClick()
        // The test waits for the fragment's view, since the dialog is added through the fragment
        // manager and is not there at once.
        waitFor("dialog") { activity.supportFragmentManager.findFragmentByTag("UbmBrowserDialogFragment")?.view != null }
        val dialog = activity.supportFragmentManager.findFragmentByTag("UbmBrowserDialogFragment") as UbmBrowserDialogFragment
        val web = dialog.requireView().findViewById<WebView>(R.id.web_view_dialog)
        assertEquals("https://ubm.example/safe-desc?userId=$uid", shadowOf(web).lastLoadedUrl)
    }

    private companion object {
        /**
         * The base time of the fixes in milliseconds. The highlight calls take seconds, so they
         * use START / 1000.
         */
        const val START = 1_700_000_000_000L
        /**
         * Kept across test instances, so the first bound download service is reused by all tests.
         */
        var downloadService: IBinder? = null
    }
}
