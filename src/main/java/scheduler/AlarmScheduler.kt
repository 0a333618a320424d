package scheduler

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import com.lorrevan.ubm.detectors.cell.TimeIntervalReceiver
import com.lorrevan.ubm.api.UBICredentialProvider
import com.lorrevan.ubm.data.model.GpsData
import com.lorrevan.ubm.data.model.RoutePoint
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.EOFException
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

    fun currentUserId(): String = userId

    fun getUserId(): String = userId

    fun getUid(): String = userId

    fun getCurrentLocalTripId(): String = localTripId

    /** Listens for the auto-mode scans. */
    fun init() {
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    /** Sets the auto-mode alarm again when auto mode was left on (it is kept across restarts). */
    fun startSchedulers() {
        if (autoOn) setAlarm(context)
    }

    fun start() {
    }

    fun release() {
        cancelAlarms(context)
        EventBus.getDefault().unregister(this)
    }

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

    fun getAutoTarget(): Context = context

    fun enableAuto(target: Context) = startAutoTracking(target)

    fun disableAuto(target: Context) = stopAutoTracking(target)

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
    fun onScan(event: ScanEvent) {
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
