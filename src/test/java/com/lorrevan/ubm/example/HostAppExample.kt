/*
 * Plays a whole host-app session under Robolectric, with native graphics on a 411x891 dp screen,
 * against a local UbmServer. It does the setup that the system and the library manifests would do,
 * then enables the SDK. It records a drive fed from drive.csv, stops the trip and waits for the
 * upload callback. It then opens the trip history, trip details and web settings screens, printing
 * what they show and saving a PNG of each. The server, baseUrl, context provider, Utils,
 * WorkManager and grants must all be in place before enableSDK. The trip's server id is read from
 * the database only after stopTrip has answered.
 */
package com.lorrevan.ubm.example

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Configuration
import androidx.work.WorkManager
import com.blankj.utilcode.util.Utils
import com.liulishuo.filedownloader.services.FileDownloadService
import com.lorrevan.ubm.R
import com.lorrevan.ubm.UbmDatabase
import com.lorrevan.ubm.api.UBICredentialProvider
import com.lorrevan.ubm.api.UBITracking
import com.lorrevan.ubm.api.UBMContextProvider
import com.lorrevan.ubm.net.UbmApi
import com.lorrevan.ubm.ui.tripdetails.TripResultDetailsActivity
import com.lorrevan.ubm.ui.tripdetails.adapter.TripResultDetailsAdapter
import com.lorrevan.ubm.ui.triphistory.UbmTripHistorySumActivity
import com.lorrevan.ubm.ui.triphistory.adapter.TripHisSumAdapter
import com.lorrevan.ubm.ui.triphistory.models.TripHistoryEntity
import com.lorrevan.ubm.ui.web.UbmWebActivity
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import scheduler.AlarmScheduler
import ubmserver.UbmServer

/**
 * What a host app does with the SDK, run under Robolectric on the server replacement:
 * `mvn -B -o test -Dtest=HostAppExample -Dsurefire.failIfNoSpecifiedTests=false`.
 * It records a drive from src/test/resources/example/drive.csv, prints what the screens show and
 * saves a PNG of each screen under target/screenshots/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class HostAppExample {

    private val app = RuntimeEnvironment.getApplication()

    /** The host app's own sign-in: each refresh hands out a new token. */
    private val credentials = object : UBICredentialProvider("host-token-0") {
        // Counts refreshes, so the tokens handed out run host-token-1, host-token-2 and so on.
        private var issued = 0
        override fun refreshPassportToken() = "host-token-${++issued}"
    }

    @Test
    fun run() {
        // Its baseUrl must reach UbmApi before the SDK makes any request.
        val server = UbmServer(File("stubs/ubmserver/analysis.json")).start()
        UbmApi.baseUrl = server.baseUrl
        // What the system and the libraries' manifests do for an app.
        Robolectric.setupContentProvider(UBMContextProvider::class.java)
        Utils.init(app)
        // WorkManager is initialised with the default configuration, before the SDK schedules its
        // background upload.
        WorkManager.initialize(app, Configuration.Builder().build())
        // Robolectric binds no service by itself: hand it the route download service, as Android would.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, FileDownloadService.SeparateProcessService::class.java),
            Robolectric.buildService(FileDownloadService.SeparateProcessService::class.java).create().get().onBind(Intent()))
        // These grants come before enableSDK, so every later check for these permissions finds
        // them granted.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.ACTIVITY_RECOGNITION)

        UBITracking.enableSDK("driver-42", credentials, { println("SDK enabled for driver-42") })
        // The SDK's first background upload runs right after it is enabled; a drive starts later.
        val settled = System.currentTimeMillis() + 3_000
        waitFor { System.currentTimeMillis() > settled }
        // The current local trip id is read right after startTrip, since it is needed to find the
        // trip's row later.
        UBITracking.startTrip({ println("trip started: ${AlarmScheduler.getCurrentLocalTripId()}") })
        val localTripId = AlarmScheduler.getCurrentLocalTripId()
        drive()
        // Stays null until either callback runs; success sets "uploaded", failure sets "failed"
        // with the code and message.
        var stopped: String? = null
        UBITracking.stopTrip({ stopped = "uploaded" }, { code, msg -> stopped = "failed $code $msg" })
        // Returns only once a stopTrip callback has run, so the row below already holds the server
        // id.
        waitFor { stopped != null }
        // single() requires exactly one row for the local trip.
        val tripId = runBlocking { UbmDatabase.getDatabase(app).getTripMapDao().getTripsByLocalId(localTripId) }.single().tripID
        println("trip stopped and $stopped; server trip id: $tripId")

        // setup() drives the activity through create, start and resume, so its list is built.
        val history = Robolectric.buildActivity(UbmTripHistorySumActivity::class.java,
            UbmTripHistorySumActivity.makeUBMIntent(app)).setup().get()
        val rows = history.findViewById<RecyclerView>(R.id.recycleview).adapter as TripHisSumAdapter
        // The adapter may hold items of other kinds, so the wait is for at least one
        // TripHistoryEntity.
        waitFor { rows.data.any { it is TripHistoryEntity } }
        println("trip history lists:")
        rows.data.filterIsInstance<TripHistoryEntity>().forEach {
            println("  ${it.trip_id}: ${it.start_time}, ${it.start_poi} -> ${it.end_poi}, ${it.mileage_in_kilometre} km, ${it.duration}, score ${it.score}")
        }
        screenshot(history, "history")

        val details = Robolectric.buildActivity(TripResultDetailsActivity::class.java,
            TripResultDetailsActivity.makeIntent(app, tripId)).setup().get()
        // The details screen for the server trip id read above.
        val cards = details.findViewById<RecyclerView>(R.id.recycleview).adapter as TripResultDetailsAdapter
        waitFor { cards.data.isNotEmpty() }
        println("trip details of $tripId show the cards:")
        cards.data.forEach { println("  ${it.itemType} ${it.javaClass.simpleName}") }
        screenshot(details, "details")

        val web = Robolectric.buildActivity(UbmWebActivity::class.java, UbmWebActivity.makeWebIntent(app)).setup().get()
        // Prints the action bar title and the URL the shadow WebView last recorded as loaded.
        println("web settings page \"${web.supportActionBar?.title}\" loads ${shadowOf(web.findViewById<android.webkit.WebView>(R.id.web_view_ubm)).lastLoadedUrl}")
        screenshot(web, "web")

        UBITracking.disableSDK({ println("SDK disabled") })
        // The server is stopped last, after the SDK has been disabled.
        server.stop()
    }

    /** Feeds the drive's GPS fixes to the GPS provider, ten seconds apart, from now on. */
    private fun drive() {
        // The shadow lets the test push fixes as if they came from the GPS provider.
        val locations = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        val start = System.currentTimeMillis()
        // Blank lines and lines starting with # are skipped; each other line is a time offset in
        // milliseconds from start, then latitude, longitude and speed.
        javaClass.getResource("/example/drive.csv")!!.readText().lines().filter { it.isNotBlank() && !it.startsWith("#") }.forEach {
            val (time, lat, lng, speed) = it.split(",")
            locations.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
                this.time = start + time.toLong(); latitude = lat.toDouble(); longitude = lng.toDouble(); this.speed = speed.toFloat()
                // Taken from SystemClock at the moment of each fix; the idleFor below moves that
                // clock ten seconds per line.
                elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            })
            // Runs main-looper work due in the next ten seconds and advances the shadow clock by
            // that much.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        }
        println("fed the GPS fixes of example/drive.csv")
    }

    /**
     * Throws IllegalStateException "timed out" after 20 s of wall time.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // Each round advances the main looper by 100 ms so delayed posts fire. The sleep lets
            // background threads, such as network and WorkManager, make progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    private fun screenshot(activity: Activity, name: String) {
        // Runs pending main-thread work, such as layout, before the view is drawn.
        shadowOf(Looper.getMainLooper()).idle()
        val view = activity.window.decorView
        // createBitmap rejects a zero width or height, so the decor view must already be laid out.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // Creates target/screenshots if needed; an earlier file of the same name is overwritten.
        val file = File("target/screenshots/$name.png").apply { parentFile!!.mkdirs() }
        // PNG is lossless, so the quality argument of 100 has no effect.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: $file")
    }
}
