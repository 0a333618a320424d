/*
 * Runs the upload path end to end under Robolectric against a local UbmServer built from the stub
 * analysis file. Each test first writes trips the way the recorder leaves them: a TripMap row with
 * an empty server id, plus numbered .pb files of GPS fixes. It then drives UploadHelper or
 * UploadWorker and checks the server's answers and the local database. setUp points UbmApi at the
 * fresh server and gives AlarmScheduler its context and credential provider before any call is
 * made. tearDown stops the server. JUnit makes a new instance per test, so each test gets its own
 * nanoTime-based uid.
 */
package com.lorrevan.ubm.data.upload

import android.os.Looper
import androidx.work.Configuration
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.lorrevan.ubm.UbmDatabase
import com.blankj.utilcode.util.Utils
import com.lorrevan.ubm.api.UBICredentialProvider
import com.lorrevan.ubm.data.model.GpsData
import com.lorrevan.ubm.data.model.TripMap
import com.lorrevan.ubm.data.upload.body.ResponseResult
import com.lorrevan.ubm.data.upload.body.UserBody
import com.lorrevan.ubm.data.upload.body.toResponseResult
import com.lorrevan.ubm.manager.UploadWorker
import com.lorrevan.ubm.net.UbmApi
import com.lorrevan.ubm.ui.tripdetails.models.TripResultRequest
import java.io.File
import java.net.URL
import java.util.concurrent.Executors
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import scheduler.AlarmScheduler
import storage.PbFileStore
import ubmserver.UbmServer

@RunWith(RobolectricTestRunner::class)
class UploadHelperTest {

    /**
     * Set anew in setUp for every test and stopped in tearDown.
     */
    private lateinit var server: UbmServer
    private val uid = "user-${System.nanoTime()}"
    /**
     * Lazy, so the database is opened only on first use, once the Robolectric application exists.
     */
    private val dao by lazy { UbmDatabase.getDatabase(RuntimeEnvironment.getApplication()).getTripMapDao() }

    @Before
    fun setUp() {
        // UbmApi.baseUrl must be set from this server before any UbmApi call, or requests go
        // elsewhere.
        server = UbmServer(File("stubs/ubmserver/analysis.json")).start()
        UbmApi.baseUrl = server.baseUrl
        AlarmScheduler.setContext(RuntimeEnvironment.getApplication())
        // What utilcode's own manifest provider does in an app: NetworkUtils needs it.
        Utils.init(RuntimeEnvironment.getApplication())
        // Whenever the client asks for a refresh, this provider hands back token-2.
        AlarmScheduler.setCredentialProvider(object : UBICredentialProvider("token-1") {
            override fun refreshPassportToken() = "token-2"
        })
    }

    @After
    fun tearDown() = server.stop()

    /** A local trip as the recorder leaves it: its row without a server id and its .pb files. */
    private fun recordTrip(startMillis: Long, vararg files: List<Pair<Double, Float>>): String = runBlocking {
        // The local id comes from the start time, e.g. 1_700_000_000_000 gives
        // "trip_1700000000000".
        val localTripId = "trip_$startMillis"
        // The empty third value is the missing server id that marks the trip as not yet uploaded.
        dao.insertTrip(TripMap(localTripId, uid, ""))
        // The trip directory must exist before the .pb files are opened in it.
        val dir = PbFileStore.tripDir(localTripId).apply { mkdirs() }
        // time is shared across all files, so fixes stay one second apart across file boundaries:
        // two files of two fixes get start, +1000, +2000 and +3000.
        var time = startMillis
        files.forEachIndexed { i, fixes ->
            File(dir, "$i.pb").outputStream().use { out ->
                for ((lng, speed) in fixes) {
                    // Latitude is fixed at 39.9; only gps_ts, longitude and speed vary per fix.
                    AlarmScheduler.writeFix(out, GpsData().apply {
                        gps_ts = time; latitude = 39.9; longitude = lng; this.speed = speed
                    })
                    time += 1_000
                }
            }
        }
        // runBlocking returns this id as the function's result.
        localTripId
    }

    private fun helper() = UploadHelper(RuntimeEnvironment.getApplication())

    @Test
    fun unmergedTripsListLocalRowsWithoutIdAndTheServersUnmergedTrips() = runBlocking {
        // One local trip with a single fix; a second row is then added that already carries a
        // server id.
        val local = recordTrip(1_700_000_000_000L, listOf(116.40 to 10f))
        // Asks the fake server for a trip of this uid; its id becomes the row's server id.
        val remote = UbmApi.getInstance().tripInfo(UserBody(uid)).toResponseResult().data!!.tripId
        dao.insertTrip(TripMap("trip_1700000100000", uid, remote))

        val trips = helper().getUnMergedTrips(uid)

        // The order is checked too: the local row without an id comes first, then the server's
        // unmerged trip.
        assertEquals(listOf(local, remote), trips.map { it.tripId })
        // The local trip's createTime is its first fix's time, formatted to the minute.
        assertEquals(helperTime(1_700_000_000_000L), trips[0].createTime)
    }

    /**
     * Formats with SimpleDateFormat's default time zone, so the expected text follows the JVM zone
     * the test runs in.
     */
    private fun helperTime(millis: Long) =
        java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.CHINA).format(java.util.Date(millis))

    @Test
    fun uploadByLocalTripMergesTheFilesAndTheResultAndRouteComeBack() = runBlocking {
        // Two files of two fixes each, 0.001° of longitude apart, at speeds 20, 25, 30 and 5.
        val local = recordTrip(
            1_700_000_000_000L,
            listOf(116.400 to 20f, 116.401 to 25f),
            listOf(116.402 to 30f, 116.403 to 5f)
        )

        val upload: ResponseResult<String> = helper().uploadPBFilesByLocalTrip(uid, local)

        // Code 1 is the success code these tests expect from the server.
        assertEquals(1, upload.code)
        val tripId = upload.data!!
        // After the upload, the local row carries the returned server id; single() also requires
        // exactly one row.
        assertEquals(tripId, dao.getTripsByLocalId(local).single().tripID)
        val result = UbmApi.getInstance().getTripResultRemote(TripResultRequest(uid, tripId, "0")).toResponseResult()
        assertEquals(1, result.code)
        // Three steps of 0.001° longitude at 39.9° latitude are about 85 m each, about 0.26 km,
        // inside the 0.05 tolerance.
        assertEquals(0.3, result.data!!.mileage_in_kilometre, 0.05)
        // 108 km/h is the fastest fix, 30, times 3.6.
        assertEquals(108.0, result.data!!.max_speed_in_kilometers_per_hour, 0.1)
        // The only fall in speed is 30 to 5 within one second.
        assertEquals(1, result.data!!.brake_num)
        // route_oss_key is a URL the fake server serves; its body is parsed back into points.
        val route = URL(result.data!!.route_oss_key).openStream().use { AlarmScheduler.parseRoutePoints(it) }
        // All four longitudes in recording order show that both files were merged in file order.
        assertEquals(listOf(116.400, 116.401, 116.402, 116.403), route.map { it.longitude })
    }

    @Test
    fun theUploadWorkerUploadsInTheBackgroundAndDeletesTheUploadedFilesAndRows() = runBlocking {
        // The second trip is split over two files, so the worker must merge as well as upload.
        val first = recordTrip(1_700_000_000_000L, listOf(116.40 to 10f, 116.41 to 12f))
        val second = recordTrip(1_700_000_500_000L, listOf(116.50 to 10f), listOf(116.51 to 11f))
        val app = RuntimeEnvironment.getApplication()
        // WorkManager must be initialised before getInstance; the single-thread executor runs the
        // worker off the test thread.
        WorkManager.initialize(app, Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).build())
        // The worker gets the uid through the UID input key.
        val work = OneTimeWorkRequest.Builder(UploadWorker::class.java)
            .setInputData(Data.Builder().putString(UploadHelper.UID, uid).build()).build()

        WorkManager.getInstance(app).enqueue(work)

        // Waits at most 20 s of wall time for the work to finish.
        val deadline = System.currentTimeMillis() + 20_000
        // isFinished is also true for FAILED and CANCELLED, so the state is checked separately
        // afterwards.
        while (WorkManager.getInstance(app).getWorkInfoById(work.id).get()?.state?.isFinished != true) {
            assertTrue(System.currentTimeMillis() < deadline)
            // Runs tasks posted to the main looper, then sleeps so the worker thread can progress.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertEquals(WorkInfo.State.SUCCEEDED, WorkManager.getInstance(app).getWorkInfoById(work.id).get().state)
        for (local in listOf(first, second)) {
            // After a successful upload, both the trip directory and its rows are deleted.
            assertFalse(PbFileStore.tripDir(local).exists())
            assertTrue(dao.getTripsByLocalId(local).isEmpty())
        }
        // No local row without an id is left for this uid, and the server lists no unmerged trip.
        assertTrue(helper().getUnMergedTrips(uid).isEmpty())
    }
}
