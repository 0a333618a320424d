package scheduler

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import androidx.work.ExistingPeriodicWorkPolicy
import com.amap.api.location.AMapLocation
import com.lorrevan.ubm.UbmDatabase
import com.lorrevan.ubm.api.ErrorCode
import com.lorrevan.ubm.data.model.CustomAtomicFile
import com.lorrevan.ubm.data.model.TripMap
import com.lorrevan.ubm.data.upload.body.ResponseResult
import com.lorrevan.ubm.data.model.UnMergedTrip
import com.lorrevan.ubm.data.upload.UploadHelper
import com.lorrevan.ubm.detectors.cell.TimeIntervalReceiver
import com.lorrevan.ubm.event.AppStateHelper
import com.lorrevan.ubm.service.PlayerMusicService
import com.lorrevan.ubm.util.UbmLogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import storage.PbFileStore
import tracker.TripStopListener
import upload.UploadCallback
import com.lorrevan.ubm.api.UBICredentialProvider
import com.lorrevan.ubm.data.model.GpsData
import com.lorrevan.ubm.data.model.RoutePoint
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.EOFException
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import events.ScanEvent

/**
 * The SDK's one scheduler: it holds the context, the bound user and the credential provider.
 */
@SuppressLint("StaticFieldLeak")
object AlarmScheduler {

    /** The application context, handed over by UBMContextProvider before anything else runs. */
    @JvmField
    var appContext: Context? = null

    private var provider: UBICredentialProvider? = null

    private var userId: String = ""

    /** The local id of the trip being recorded, "" when none runs. */
    private var localTripId: String = ""

    /** The SDK's preferences; CacheHelper clears them. */
    const val PREFS = "ubm_sdk"
    private const val KEY_AUTO = "auto_on"

    /** How often the auto-mode alarm sends TimeIntervalReceiver's broadcast. */
    private const val SCAN_INTERVAL = 60_000L

    private const val TAG = "AlarmScheduler"

    /** Local trip ids are "<prefix>_<epoch millis>"; UploadHelper reads the millis back. */
    private const val TRIP_PREFIX = "ubm"

    /** A fix at this speed (m/s) or faster shows the device moving. */
    private const val MOVING_SPEED = 3f

    /** Fixes spanning this long without moving end an auto-started trip. */
    private const val STOPPED_TIME = 180_000L

    /** Fixes per .pb file of a trip. */
    private const val FIXES_PER_FILE = 300

    /** Waits for the stop's upload; disableSDK drops it, and then no answer is given. */
    var pendingListener: TripStopListener? = null

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Writes the running trip's TripMap row; its upload waits for it. */
    private var rowWritten: Job? = null
    private var autoStarted = false
    private var fixCount = 0
    private var lastFix: GpsData? = null
    private var lastMovingTime = 0L
    private var appState: AppStateHelper? = null

    private val locationListener = object : LocationListener {
        override fun onLocationChanged(location: Location) = onFix(location)
    }

    @JvmStatic
    val context: Context
        get() = appContext ?: throw IllegalStateException("UBMContextProvider has not started")

    @JvmStatic
    fun setContext(context: Context) {
        appContext = context.applicationContext ?: context
    }

    @JvmStatic
    fun currentContext(): Context = context

    fun setCredentialProvider(credentialProvider: UBICredentialProvider) {
        provider = credentialProvider
    }

    fun credentialProvider(): UBICredentialProvider? = provider

    /** Binds the user whose trips the SDK records and uploads. */
    fun bindUser(context: Context, uid: String) {
        setContext(context)
        userId = uid
    }

    fun setUserId(uid: String) {
        userId = uid
    }

    fun getCurrentUserId(): String = userId

    fun getCurrentLocalTripId(): String = localTripId

    /** Listens for the auto-mode scans. */
    fun init() {
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    /** Sets the auto-mode alarm again when auto mode was left on (it is kept across restarts). */
    fun startSchedulers() {
        if (autoOn) setAlarm(context)
    }

    /** Starts the background upload of the bound user's recorded trips. */
    fun start() {
        UploadHelper(context).startUploadBackground(userId, ExistingPeriodicWorkPolicy.KEEP)
    }

    /** Ends a running recording (its files stay for the background upload) and stops listening. */
    fun release() {
        if (localTripId.isNotEmpty()) endRecording(context)
        cancelAlarms(context)
        EventBus.getDefault().unregister(this)
        UploadHelper(context).stopUploadBackground(context)
    }

    //----------------------------------------------------------------------------------------------
    // Trips

    fun isTripRunning(context: Context): Boolean = localTripId.isNotEmpty()

    fun startTripTracking(context: Context) = startRecording(context, false)

    @SuppressLint("MissingPermission")
    private fun startRecording(context: Context, auto: Boolean) {
        if (localTripId.isNotEmpty()) return
        val id = "${TRIP_PREFIX}_${System.currentTimeMillis()}"
        val row = TripMap(id, userId, "", autoStart = if (auto) 1 else 0)
        rowWritten = scope.launch { tripMapDao(context).insertTrip(row) }
        localTripId = id
        autoStarted = auto
        fixCount = 0
        (context.getSystemService(Context.LOCATION_SERVICE) as LocationManager).requestLocationUpdates(
            LocationManager.GPS_PROVIDER, 1000L, 0f, locationListener, Looper.getMainLooper()
        )
        appState = AppStateHelper(context).also { it.register() }
        context.startService(Intent(context, PlayerMusicService::class.java))
        UbmLogUtils.persistLog(TAG, "trip $id started, auto = $auto")
    }

    /** Appends each fix of the running trip to its .pb files. */
    private fun onFix(location: Location) {
        if (localTripId.isEmpty()) return
        val gps = GpsData.fromLocation(AMapLocation(location))
        appState?.reportState()
        val file = CustomAtomicFile(File(PbFileStore.tripDir(localTripId), "${fixCount / FIXES_PER_FILE}.pb"))
        val out = file.startWrite(true)
        try {
            writeFix(out, gps)
            file.finishWrite(out)
        } catch (e: IOException) {
            file.failWrite(out)
        }
        fixCount++
        if (gps.speed >= MOVING_SPEED) lastMovingTime = gps.gps_ts
        lastFix = gps
    }

    /** Stops the location updates and the helpers of the running trip; returns its local id. */
    private fun endRecording(context: Context): String {
        val id = localTripId
        (context.getSystemService(Context.LOCATION_SERVICE) as LocationManager).removeUpdates(locationListener)
        appState?.unregister()
        appState = null
        context.stopService(Intent(context, PlayerMusicService::class.java))
        localTripId = ""
        lastFix = null
        UbmLogUtils.persistLog(TAG, "trip $id ended")
        return id
    }

    fun stopTripTracking(context: Context, listener: TripStopListener) {
        if (localTripId.isEmpty()) {
            listener.onTripFailed(ErrorCode.noRunningTrip, ErrorCode.errorMessage(ErrorCode.noRunningTrip))
            return
        }
        pendingListener = listener
        finishTrip(context, false, listener)
    }

    /** Ends the recording and uploads it; the listener, if still pending, gets the outcome. */
    private fun finishTrip(context: Context, autoEnd: Boolean, listener: TripStopListener?) {
        val uid = userId
        val row = rowWritten
        val id = endRecording(context)
        scope.launch {
            val result = try {
                row?.join()
                if (autoEnd) {
                    tripMapDao(context).getTripsByLocalId(id).firstOrNull()?.let {
                        tripMapDao(context).updateTrip(it.apply { this.autoEnd = 1 })
                    }
                }
                UploadHelper(context).uploadPBFilesByLocalTrip(uid, id)
            } catch (e: Exception) {
                ResponseResult(-1, e.toString(), "")
            }
            withContext(Dispatchers.Main) {
                if (listener == null || pendingListener !== listener) return@withContext
                pendingListener = null
                if (result.code == 1) listener.onTripStopped(result.data ?: "")
                else listener.onTripFailed(ErrorCode.uploadPbFailed, result.msg)
            }
        }
    }

    /** Uploads a trip: [tripId] is a local trip id for a local row, else a server trip id. */
    fun uploadTrip(context: Context, tripId: String, callback: UploadCallback) {
        val uid = userId
        scope.launch {
            val code = try {
                val helper = UploadHelper(context)
                if (tripMapDao(context).getTripsByLocalId(tripId).isNotEmpty()) {
                    helper.uploadPBFilesByLocalTrip(uid, tripId).code
                } else {
                    helper.uploadPbFilesByTrip(uid, tripId)
                }
            } catch (e: Exception) {
                -1
            }
            withContext(Dispatchers.Main) {
                if (code == 1) callback.onFinish(tripId) else callback.onFail(tripId)
            }
        }
    }

    /** The bound user's trips not merged on the server yet, local and remote. */
    suspend fun loadUnMergedTrips(context: Context): List<UnMergedTrip> =
        withContext(Dispatchers.IO) { UploadHelper(context).getUnMergedTrips(userId) }

    private fun tripMapDao(context: Context) = UbmDatabase.getDatabase(context).getTripMapDao()

    //----------------------------------------------------------------------------------------------
    // Auto mode

    /** Auto mode, kept in the SDK's preferences across restarts. */
    val autoOn: Boolean
        get() = prefs().getBoolean(KEY_AUTO, false)

    fun startAutoTracking(context: Context) {
        prefs().edit().putBoolean(KEY_AUTO, true).apply()
        setAlarm(context)
    }

    fun stopAutoTracking(context: Context) {
        prefs().edit().putBoolean(KEY_AUTO, false).apply()
        cancelAlarms(context)
    }

    /** The web settings page's view of auto mode. */
    fun isAutoEnabled(): Boolean = autoOn

    fun cancelAlarms(context: Context) {
        alarmManager(context).cancel(scanIntent(context))
    }

    private fun setAlarm(context: Context) {
        alarmManager(context).setRepeating(
            AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + SCAN_INTERVAL,
            SCAN_INTERVAL, scanIntent(context)
        )
    }

    private fun alarmManager(context: Context) =
        context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    private fun scanIntent(context: Context): PendingIntent = PendingIntent.getBroadcast(
        context, 0, Intent(context, TimeIntervalReceiver::class.java),
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )

    private fun prefs() = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /** Each alarm tick: auto mode starts a trip when the device moves and ends it once stopped. */
    @Subscribe
    @SuppressLint("MissingPermission")
    fun onScan(event: ScanEvent) {
        if (!autoOn) return
        if (localTripId.isEmpty()) {
            val location = (context.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
                .getLastKnownLocation(LocationManager.GPS_PROVIDER) ?: return
            if (location.speed < MOVING_SPEED) return
            startRecording(context, true)
            lastMovingTime = location.time
            lastFix = GpsData.fromLocation(AMapLocation(location))
        } else if (autoStarted) {
            val fix = lastFix ?: return
            if (fix.gps_ts - lastMovingTime >= STOPPED_TIME) finishTrip(context, true, null)
        }
    }

    /**
     * Writes one fix as a length-delimited protobuf record: 1 time in epoch millis (varint),
     * 2 latitude and 3 longitude (double), 4 speed in m/s (float).
     */
    fun writeFix(out: OutputStream, gps: GpsData) {
        val msg = ByteArrayOutputStream()
        msg.write(0x08)
        writeVarint(msg, gps.gps_ts)
        msg.write(0x11)
        msg.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putDouble(gps.latitude).array())
        msg.write(0x19)
        msg.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putDouble(gps.longitude).array())
        msg.write(0x25)
        msg.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(gps.speed).array())
        writeVarint(out, msg.size().toLong())
        msg.writeTo(out)
    }

    /** Reads the records that [writeFix] writes: time in seconds, speed in km/h, WGS84. */
    fun parseRoutePoints(input: InputStream): List<RoutePoint> {
        val points = ArrayList<RoutePoint>()
        val data = DataInputStream(input)
        while (true) {
            val size = readVarint(data) ?: break
            val record = ByteArray(size.toInt()).also { data.readFully(it) }
            val buf = ByteBuffer.wrap(record).order(ByteOrder.LITTLE_ENDIAN)
            val point = RoutePoint()
            while (buf.hasRemaining()) {
                val tag = buf.get().toInt()
                when (tag) {
                    0x08 -> point.timestamp = readVarint(buf) / 1000.0
                    0x11 -> point.latitude = buf.double
                    0x19 -> point.longitude = buf.double
                    0x25 -> point.speed_in_kilometers_per_hour = buf.float * 3.6
                    else -> when (tag and 7) {
                        0 -> readVarint(buf)
                        1 -> buf.position(buf.position() + 8)
                        5 -> buf.position(buf.position() + 4)
                        else -> buf.position(buf.position() + readVarint(buf).toInt())
                    }
                }
            }
            points.add(point)
        }
        return points
    }

    private fun writeVarint(out: OutputStream, value: Long) {
        var v = value
        while (v and 0x7FL.inv() != 0L) {
            out.write(((v and 0x7F) or 0x80).toInt())
            v = v ushr 7
        }
        out.write(v.toInt())
    }

    private fun readVarint(buf: ByteBuffer): Long {
        var result = 0L
        var shift = 0
        do {
            val b = buf.get().toInt()
            result = result or ((b and 0x7F).toLong() shl shift)
            shift += 7
        } while (b and 0x80 != 0)
        return result
    }

    /** Null at the end of the stream. */
    private fun readVarint(input: DataInputStream): Long? {
        var result = 0L
        var shift = 0
        do {
            val b = input.read()
            if (b < 0) {
                if (shift == 0) return null else throw EOFException()
            }
            result = result or ((b and 0x7F).toLong() shl shift)
            shift += 7
        } while (b and 0x80 != 0)
        return result
    }
}
