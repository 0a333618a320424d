/*
 * Runs the public tracking API end to end under Robolectric against a local stub server. It covers
 * enabling and disabling, a manual trip recorded from simulated GPS fixes and uploaded on stop,
 * and auto mode driven by firing its alarm by hand. It also covers the permission flow of the
 * quick starts, cache clearing, and the error code each call returns when a precondition fails.
 * setUp gives every test a fresh WorkManager, all four permissions and an empty cache; tearDown
 * turns auto mode off, disables the SDK and stops the server.
 */
package com.lorrevan.ubm.api

import android.Manifest
import android.app.ActivityManager
import android.app.AlarmManager
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.Process
import android.os.SystemClock
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import com.blankj.utilcode.util.Utils
import com.lorrevan.ubm.UbmDatabase
import com.lorrevan.ubm.UbmUIDatabase
import com.lorrevan.ubm.log.Logs
import com.lorrevan.ubm.net.UbmApi
import com.lorrevan.ubm.ui.permission.RequestPermissionsActivity
import com.lorrevan.ubm.ui.triphistory.models.TripHistoryEntity
import event.PermissionResultEvent
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import scheduler.AlarmScheduler
import storage.PbFileStore
import ubmserver.UbmServer

@RunWith(RobolectricTestRunner::class)
class UBITrackingTest {

    private val app = RuntimeEnvironment.getApplication()
    private val permissions = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.ACTIVITY_RECOGNITION
    )
    private val provider = object : UBICredentialProvider("token-1") {
        override fun refreshPassportToken() = "token-2"
    }
    private val dao by lazy { UbmDatabase.getDatabase(app).getTripMapDao() }
    private val locations get() = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
    private val alarms get() = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
    private lateinit var server: UbmServer

    @Before
    fun setUp() {
        // Answers the SDK's requests from the stub JSON file; the next line points the API client
        // at it.
        server = UbmServer(File("stubs/ubmserver/analysis.json")).start()
        UbmApi.baseUrl = server.baseUrl
        // What the system and the libraries' manifests do in an app.
        Robolectric.setupContentProvider(UBMContextProvider::class.java)
        Utils.init(app)
        // The background upload is enqueued but does nothing here, so it cannot race the uploads
        // under test.
        resetWorkManager()
        // Only worker creation is replaced, so the unique upload work is still enqueued and
        // cancelled and its state can be checked.
        WorkManager.initialize(app, Configuration.Builder().setWorkerFactory(object : WorkerFactory() {
            override fun createWorker(c: Context, name: String, p: WorkerParameters) =
                object : Worker(c, p) { override fun doWork() = Result.success() }
        }).build())
        // Every test starts with all four permissions; the tests of refusal deny them again.
        shadowOf(app).grantPermissions(*permissions)
        // The upload database outlives each test's application.
        UBITracking.clearCache()
    }

    @After
    fun tearDown() {
        // Turning auto mode off cancels the alarm and clears the stored flag, so the next test
        // does not start with an alarm or with auto mode on.
        UBITracking.stopAuto()
        UBITracking.disableSDK()
        server.stop()
        resetWorkManager()
    }

    /** WorkManager is process-wide; each test initialises it for its own application. */
    private fun resetWorkManager() = listOf("sDelegatedInstance", "sDefaultInstance").forEach {
        // Nulling both static instances lets WorkManager.initialize run again; it throws when an
        // instance already exists.
        WorkManagerImpl::class.java.getDeclaredField(it).apply { isAccessible = true }.set(null, null)
    }

    private fun enable(uid: String = "u1") {
        var ok = false
        // The assertion below requires the success callback to run before enableSDK returns.
        UBITracking.enableSDK(uid, provider, { ok = true })
        assertTrue(ok)
    }

    /**
     * Latitude is fixed; time is in epoch millis and speed in m/s, the units the recorder stores.
     */
    private fun fix(time: Long, lng: Double, speed: Float) = Location(LocationManager.GPS_PROVIDER).apply {
        this.time = time; latitude = 39.9; longitude = lng; this.speed = speed
    }

    private fun feed(vararg fixes: Location) {
        for (fix in fixes) {
            // Stamps each fix with the device's current elapsed time, which idleFor below moves on
            // by one second per fix.
            fix.elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            locations.simulateLocation(fix)
            // Delivers the fix to the listener that the recorder registers on the main looper with
            // a 1000 ms interval, and moves the clock a full interval ahead for the next fix.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
    }

    private fun scan() {
        // Sends the auto-mode alarm's broadcast at once instead of waiting SCAN_INTERVAL; the !!
        // fails the test when no alarm is set.
        alarms.peekNextScheduledAlarm()!!.operation!!.send()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Stop and upload results come back through Dispatchers.Main, which runs only when the
     * Robolectric main looper is idled. The loop idles it while the IO work goes on, and it fails
     * after 10 seconds.
     */
    private fun waitFor(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!what()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * single() fails the test unless exactly one work item runs under that unique name.
     */
    private fun uploadWork() =
        WorkManager.getInstance(app).getWorkInfosForUniqueWork("UPLOAD_BACKGROUND").get().single().state

    @Test
    fun enableBindsTheUserAndStartsTheBackgroundUploadDisableUndoesIt() {
        enable("u1")
        assertTrue(UBITracking.isEnabled())
        assertEquals("u1", AlarmScheduler.getCurrentUserId())
        // The no-op worker is periodic, so after it runs it returns to the queue and never counts
        // as finished.
        assertFalse(uploadWork().isFinished)

        var ok = false
        UBITracking.disableSDK({ ok = true })
        assertTrue(ok)
        assertFalse(UBITracking.isEnabled())
        assertEquals("", AlarmScheduler.getCurrentUserId())
        assertEquals(WorkInfo.State.CANCELLED, uploadWork())
    }

    @Test
    fun aRecordedTripIsUploadedOnStop() {
        enable()
        UBITracking.startTrip()
        assertTrue(UBITracking.isTripOnGoing())
        val localTripId = AlarmScheduler.getCurrentLocalTripId()
        // Two fixes one second apart at 10 and 12 m/s. Both land in 0.pb, because a new file
        // starts only every FIXES_PER_FILE fixes, but every file is read so the check does not
        // depend on that split.
        feed(fix(1_700_000_000_000, 116.40, 10f), fix(1_700_000_001_000, 116.41, 12f))
        val points = PbFileStore.tripDir(localTripId).listFiles()!!.flatMap { f ->
            f.inputStream().use { AlarmScheduler.parseRoutePoints(it) }
        }
        // parseRoutePoints returns seconds: 1_700_000_000_000 ms becomes 1_700_000_000.0.
        assertEquals(listOf(1_700_000_000.0, 1_700_000_001.0), points.map { it.timestamp })
        // 12 m/s × 3.6 = 43.2 km/h.
        assertEquals(12 * 3.6, points[1].speed_in_kilometers_per_hour, 0.01)

        var answer: String? = null
        UBITracking.stopTrip({ answer = "ok" }, { code, msg -> answer = "$code $msg" })
        // The recording ends before stopTrip returns, while the upload's answer arrives later on
        // the main thread.
        assertFalse(UBITracking.isTripOnGoing())
        waitFor { answer != null }
        assertEquals("ok", answer)
        val row = runBlocking { dao.getTripsByLocalId(localTripId) }.single()
        // After the upload, the local row holds a non-empty server trip id, and that id is no
        // longer listed among the unmerged trips.
        assertTrue(row.tripID.isNotEmpty())
        assertTrue(runBlocking { AlarmScheduler.loadUnMergedTrips(app) }.none { it.tripId == row.tripID })
    }

    @Test
    fun stopWithoutATripFails() {
        enable()
        var failure: Pair<Int, String>? = null
        UBITracking.stopTrip(null, { code, msg -> failure = code to msg })
        // The failure is answered synchronously, with both the code and its message.
        assertEquals(ErrorCode.noRunningTrip to "no running trip", failure)
    }

    @Test
    fun autoModeStartsATripWhenMovingAndEndsItOnceStopped() {
        enable()
        UBITracking.startAuto()
        assertTrue(UBITracking.isAutoOn())
        // The last known speed, 0 m/s, is below MOVING_SPEED (3 m/s), so the scan starts nothing.
        feed(fix(1_700_000_000_000, 116.40, 0f))
        scan()
        assertFalse(UBITracking.isTripOnGoing())

        // At 8 m/s the next scan starts an auto trip, and lastMovingTime becomes this fix's time,
        // 1_700_000_010_000.
        feed(fix(1_700_000_010_000, 116.40, 8f))
        scan()
        assertTrue(UBITracking.isTripOnGoing())
        val localTripId = AlarmScheduler.getCurrentLocalTripId()

        // 70_000 − 10_000 = 60 s without moving, under STOPPED_TIME (180 s), so the trip goes on.
        feed(fix(1_700_000_070_000, 116.41, 0f))
        scan()
        assertTrue(UBITracking.isTripOnGoing())
        // 190_000 − 10_000 = 180_000 ms, equal to STOPPED_TIME. The check is inclusive, so this
        // scan ends the trip with autoEnd set.
        feed(fix(1_700_000_190_000, 116.41, 0f))
        scan()
        assertFalse(UBITracking.isTripOnGoing())
        // finishTrip marks the row autoEnd before uploading, so once no trip is unmerged the row
        // is already updated.
        waitFor { runBlocking { AlarmScheduler.loadUnMergedTrips(app) }.isEmpty() }
        val row = runBlocking { dao.getTripsByLocalId(localTripId) }.single()
        assertEquals(1 to 1, row.autoStart to row.autoEnd)

        UBITracking.stopAuto()
        assertFalse(UBITracking.isAutoOn())
        assertNull(alarms.peekNextScheduledAlarm())
    }

    @Test
    fun quickStartWithPermissionsStartsAtOnce() {
        enable()
        var ok = false
        // With every permission granted, the success callback runs before quickStartTrip returns.
        UBITracking.quickStartTrip({ ok = true })
        assertTrue(ok)
        assertTrue(UBITracking.isTripOnGoing())
    }

    @Test
    fun quickStartWithoutPermissionsFollowsThePermissionScreensAnswer() {
        shadowOf(app).denyPermissions(*permissions)
        enable()
        var failure = 0
        // Without permissions, the quick start opens the permission screen, and its answer arrives
        // as the PermissionResultEvent posted on EventBus below.
        UBITracking.quickStartAuto(null, { code, _ -> failure = code })
        assertEquals(RequestPermissionsActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        EventBus.getDefault().post(PermissionResultEvent(false))
        assertEquals(ErrorCode.noPermissions, failure)

        var ok = false
        UBITracking.quickStartAuto({ ok = true })
        // Permissions are granted before the positive answer is posted, so the start goes ahead
        // and auto mode turns on.
        shadowOf(app).grantPermissions(*permissions)
        EventBus.getDefault().post(PermissionResultEvent(true))
        assertTrue(ok)
        assertTrue(UBITracking.isAutoOn())
    }

    @Test
    fun quickStartBeforeEnableIsAnsweredOnceThePermissionsAreGranted() {
        shadowOf(app).denyPermissions(*permissions)
        var failure = 0
        // The SDK state is checked only after the permission answer, so this call fails with
        // sdkNotInitialized rather than a permission code.
        UBITracking.quickStartTrip(null, { code, _ -> failure = code })
        shadowOf(app).grantPermissions(*permissions)
        EventBus.getDefault().post(PermissionResultEvent(true))
        assertEquals(ErrorCode.sdkNotInitialized, failure)
    }

    @Test
    fun clearCacheLeavesNoFileOrRow() {
        enable()
        UBITracking.startAuto()
        // Auto mode, a trip with one recorded fix and the history row below leave a preference
        // flag, a .pb file and rows in both databases for clearCache to remove.
        UBITracking.startTrip()
        feed(fix(1_700_000_000_000, 116.40, 10f))
        UBITracking.disableSDK()
        val history = UbmUIDatabase.getDatabase(app).getTripSummaryDao()
        runBlocking { history.insertTripSummary(listOf(TripHistoryEntity().apply { id = 1 })) }
        assertTrue(runBlocking { dao.getTrips("u1", "") }.isNotEmpty())

        // A single call removes the pb folder, the trip and history rows, the log file and the
        // auto flag.
        UBITracking.clearCache()
        assertFalse(File(app.filesDir, "ubm/pb").exists())
        assertTrue(runBlocking { dao.getTrips("u1", "") }.isEmpty())
        assertTrue(runBlocking { history.allHistoryEntity() }.isEmpty())
        assertFalse(Logs.file()!!.exists())
        assertFalse(UBITracking.isAutoOn())
    }

    @Test
    fun eachCallChecksItsPreconditions() {
        val codes = mutableListOf<Int>()
        val onFailure = { code: Int, _: String -> codes.add(code); Unit }
        // Each failing call adds one code, in order: 2000 for a trip before enabling, 1000 for an
        // empty uid, 3000 twice once permissions are denied, and 4003 for both calls made in the
        // ':remote' process.
        UBITracking.startTrip(null, onFailure)
        UBITracking.enableSDK("", provider, null, onFailure)
        shadowOf(app).denyPermissions(*permissions)
        // Denied permissions give 3000 even though the SDK was never enabled, so the permission
        // check comes before the enable check.
        UBITracking.startTrip(null, onFailure)
        UBITracking.startAuto(null, onFailure)
        // Registers this pid under the package's ':remote' process name. From then on, enableSDK
        // and even stopTrip fail with 4003 ahead of their other checks.
        shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setProcesses(listOf(
            ActivityManager.RunningAppProcessInfo("${app.packageName}:remote", Process.myPid(), null)
        ))
        UBITracking.enableSDK("u1", provider, null, onFailure)
        UBITracking.stopTrip(null, onFailure)
        assertEquals(listOf(2000, 1000, 3000, 3000, 4003, 4003), codes)
        // The failed process check leaves the SDK disabled.
        assertFalse(UBITracking.isEnabled())
    }
}
