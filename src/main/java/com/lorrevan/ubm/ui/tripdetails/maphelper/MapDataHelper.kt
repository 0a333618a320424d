/*
 * Parses a trip's route-point file on a background thread and prepares it for the map. The parsed
 * points are cached in routeList, and the fastest point is found with SpeedComparator. The
 * coordinates become a cached LatLng list, with WGS84 or untagged points converted through
 * MapUtils. Results reach the caller through OnParseFileResult. The helper is its own coroutine
 * scope on the main dispatcher with one Job, which destroy cancels at ON_DESTROY, so it should be
 * observing a lifecycle before parseNetWorkData is called.
 */
package com.lorrevan.ubm.ui.tripdetails.maphelper

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.amap.api.maps.model.LatLng
import com.blankj.utilcode.util.LogUtils
import com.lorrevan.ubm.data.model.CoordinateSystem
import com.lorrevan.ubm.data.model.RoutePoint
import java.io.FileInputStream
import java.io.IOException
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import scheduler.AlarmScheduler
import s6.MapUtils
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class MapDataHelper constructor(private val context: Context) :
    CoroutineScope,
    LifecycleObserver {
    /**
     * Parent of every coroutine launched here; once cancelled it stays cancelled, so later
     * launches on this helper do not run.
     */
    private val job: Job = Job()

    private fun cancelJob() {
        if (job.isActive) {
            job.cancel()
        }
    }

    suspend fun getLatLngData(list: List<RoutePoint>): List<LatLng> {
        // A non-empty cache is returned as is, so the argument is ignored once a conversion has
        // filled it, and the same mutable list instance is returned each time.
        return if (latLngList.isNotEmpty()) {
            latLngList
        } else {
            transLatData(list)
        }
    }

    //获取数据中速度最大的点
    fun getRoutePointMax(list: List<RoutePoint>): RoutePoint {
        if (list.isEmpty()) {
            return RoutePoint()
        }
        // Points compare by speed_in_kilometers_per_hour alone, e.g. speeds 30, 72 and 55 give the
        // 72 point, which is also stored in maxRoutePoint.
        val max = Collections.max(list, SpeedComparator())
        LogUtils.dTag(TAG, "get max point index is $max")
        maxRoutePoint = max
        return max
    }


    /**
     * The block resumes before it returns, so the caller never really suspends and the conversion
     * runs on the calling thread.
     */
    private suspend fun transLatData(list: List<RoutePoint>): List<LatLng> =
        suspendCoroutine { continuation ->
            latLngList.clear()
            if (list.isEmpty()) {
                // An empty input marks the data as not completed and yields the emptied cache.
                isCompleted = false
                continuation.resume(latLngList)
                return@suspendCoroutine
            }
            list.forEach {
                val coordinateSystem = it.coordinateSystem
                // Points tagged WGS84 or with no system are converted by MapUtils from WGS84; any
                // other system is copied unchanged as already suited to the map.
                if (coordinateSystem == CoordinateSystem.WGS84 ||
                    coordinateSystem == null
                ) {
                    latLngList.add(
                        MapUtils.convert(
                            context,
                            LatLng(
                                it.latitude,
                                it.longitude
                            ),
                            WGS84
                        )
                    )
                } else {
                    latLngList.add(
                        LatLng(
                            it.latitude,
                            it.longitude
                        )
                    )
                }
            }
            continuation.resume(latLngList)
        }


    /**
     * Called only while this object is registered as an observer on a lifecycle; it cancels any
     * parse still running.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroy() {
        LogUtils.dTag(TAG, "onDestroy helper")
        cancelJob()
    }

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job


    /**
     * Orders points ascending by speed, e.g. 40 against 60 gives -1 and 60 against 40 gives 1, so
     * Collections.max picks the fastest.
     */
    class SpeedComparator :
        Comparator<RoutePoint> {
        override fun compare(o1: RoutePoint, o2: RoutePoint): Int {
            return when {
                o1.speed_in_kilometers_per_hour > o2.speed_in_kilometers_per_hour -> {
                    1
                }
                o1.speed_in_kilometers_per_hour == o2.speed_in_kilometers_per_hour -> {
                    0
                }
                else -> {
                    -1
                }
            }
        }
    }

    /**
     * A null or empty path fails at once on the calling thread; otherwise the callbacks run on an
     * IO dispatcher thread, not the main thread.
     */
    fun parseNetWorkData(
        filePath: String?,
        onParseFileResult: OnParseFileResult
    ) {
        if (filePath.isNullOrEmpty()) {
            onParseFileResult.onFailed()
            return
        }
        launch(Dispatchers.IO) {
            val list = ArrayList<RoutePoint>()
            var fileInputStream: FileInputStream? = null
            var parsed = false
            try {
                fileInputStream = FileInputStream(filePath)
                AlarmScheduler.context.let {
                    //解析数据
                    list.addAll(AlarmScheduler.parseRoutePoints(fileInputStream))
                    // routeList is replaced only after parsing returns, so a failed parse leaves
                    // the earlier route in place.
                    routeList.clear()
                    routeList.addAll(list)
                    parsed = true
                }
            } catch (e: Exception) {
                e.printStackTrace()
                onParseFileResult.onFailed()
            } finally {
                // 无论解析是否成功, 都关闭文件; 解析成功才回调结果
                try {
                    // After a caught open or parse error onFailed has been sent, and nothing more.
                    fileInputStream?.close()
                    if (!parsed) return@launch
                    // After a good parse, the steps run in this order: the data is marked
                    // completed, the full list is sent, the fastest point is sent, and the LatLng
                    // cache is filled for later getLatLngData calls.
                    isCompleted = true
                    onParseFileResult.onSuccess(list)
                    onParseFileResult.onMaxSpeedRoutePoint(getRoutePointMax(list))
                    getLatLngData(list)
                } catch (e: IOException) {
                    e.printStackTrace()
                    onParseFileResult.onFailed()
                }
            }
        }
    }

    @Volatile
    var maxRoutePoint: RoutePoint? = null

    /**
     * 处理结果的接口回调
     */
    interface OnParseFileResult {
        //解析数据成功 返回数据
        fun onSuccess(uploadResult: List<RoutePoint>)

        //解析数据失败
        fun onFailed()

        //解析结果最大的
        fun onMaxSpeedRoutePoint(max: RoutePoint)
    }

    private val routeList: ArrayList<RoutePoint> by lazy {
        ArrayList<RoutePoint>()
    }
    private val latLngList: ArrayList<LatLng> by lazy {
        ArrayList<LatLng>()
    }

    /**
     * Set to true after a successful parse, and back to false when transLatData gets an empty
     * list.
     */
    var isCompleted = false

    /**
     * Returns the live cached list, which is empty until a parse succeeds.
     */
    fun getRouteData(): List<RoutePoint> = routeList


    companion object {
        private const val TAG = "MapDataHelper"
        private const val TRIP_RESULT_POLYLINE = "trip_result_polyline"
        private const val WGS84 = "WGS84"
        private const val GCJ02 = "GCJ02"
    }
}
