/*
 * Prepares a timed route for map drawing and answers time-range queries on it. compressRoute
 * copies the points into sourceList and thins lists longer than compressThreshold with
 * ListCompressor. On a background dispatcher it then builds three parallel lists: route points,
 * map coordinates (WGS84 points converted by CoordinateConverter) and speed colors.
 * getSelectedTimeEventRoute binary-searches sourceList by timestamp, so compressRoute must run
 * first, with points in ascending timestamp order.
 */
package com.lorrevan.ubm.ui.view

import android.content.Context
import android.text.TextUtils
import com.amap.api.maps.CoordinateConverter
import com.amap.api.maps.model.LatLng
import com.lorrevan.ubm.data.model.CoordinateSystem
import com.lorrevan.ubm.data.model.RoutePoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import compress.ListCompressor
import s6.MapUtils
import java.util.Collections
import kotlin.math.abs

class CompressHelper(context: Context) {

    private var mContext: Context = context
    private var isCompress = false

    /**
     * The full, uncompressed input of the last compressRoute call; the binary search in
     * getRoutePointIndex assumes it is in ascending timestamp order.
     */
    private val sourceList by lazy {
        arrayListOf<RoutePoint>()
    }
    /**
     * The three cp lists are cleared and refilled together, so index i of each describes the same
     * point. CompressResult holds these same instances, so a later compressRoute call changes a
     * result that was already returned.
     */
    private val cpRouteList by lazy {
        arrayListOf<RoutePoint>()
    }
    private val cpGpsList by lazy {
        arrayListOf<LatLng>()
    }
    private val cpColorList by lazy {
        arrayListOf<Int>()
    }

    // A matching timestamp maps to its index, a missing one to its insertion point
    internal fun getRoutePointIndex(searchPoint: RoutePoint?): Int {
        // An empty source or a null probe gives -1, which getSelectedTimeEventRoute treats as no
        // range.
        if (sourceList.size <= 0 || searchPoint == null) {
            return -1
        }
        val idx = Collections.binarySearch(sourceList, searchPoint) { o1, o2 ->
            if (o1.timestamp > o2.timestamp) {
                1
            } else if (o1.timestamp == o2.timestamp) {
                0
            } else {
                -1
            }
        }
        return if (idx < 0) -idx - 1 else idx
    }

    private fun setCpGpsColorData(list: List<RoutePoint>, isCompress: Boolean): CompressResult {

        // Empty input returns empty lists and leaves the previous cp lists as they were.
        if (list.isEmpty()) {
            return CompressResult(isCompress = isCompress)
        }

        cpRouteList.clear()
        cpGpsList.clear()
        cpColorList.clear()
        if (isCompress) {
            val compressed = ListCompressor(list).compress()
            cpRouteList.addAll(compressed)
        } else {
            cpRouteList.addAll(list)
        }

        cpRouteList.forEach {
            val gpsLocation = LatLng(it.latitude, it.longitude)

            if (it.coordinateSystem == CoordinateSystem.WGS84) {
                // The empty system string falls back to WGS84 in convert, so these points are
                // converted; points in other systems are used as stored.
                cpGpsList.add(convert(mContext, gpsLocation, ""))
            } else {
                cpGpsList.add(gpsLocation)
            }

            val speed = it.speed_in_kilometers_per_hour
            // Every point gets a color (a negative speed the slowest band's), so cpColorList is as
            // long as cpGpsList and cpRouteList.
            val color = MapUtils.speedToColor(speed.toInt())
            cpColorList.add(color)
        }

        return CompressResult(isCompress, cpRouteList, cpGpsList, cpColorList)
    }

    suspend fun compressRoute(list: List<RoutePoint>): CompressResult {
        sourceList.clear()
        sourceList.addAll(list)

        // Only lists longer than 3000 points are compressed; a list of exactly 3000 is drawn in
        // full.
        isCompress = sourceList.size > compressThreshold

        // sourceList is filled on the caller's thread before the switch, and the work on
        // Dispatchers.Default then reads it.
        return withContext(Dispatchers.Default) {
            setCpGpsColorData(sourceList, isCompress)
        }
    }

    fun convert(context: Context, sourceLatLng: LatLng, coordSystem: String?): LatLng {
        var coordSystem = coordSystem
        coordSystem = if (coordSystem == null || TextUtils.isEmpty(coordSystem)) {
            WGS84
        } else {
            coordSystem
        }
        // Only GCJ02 skips conversion. Every other value, named or not, is converted from the GPS
        // coordinate type, because itemCoords[1] is used whatever coordSystem holds.
        if (TextUtils.equals(coordSystem, GCJ02)) {
            return sourceLatLng
        }
        val converter = CoordinateConverter(context)
        converter.from(CoordinateConverter.CoordType.valueOf(itemCoords[1]))
        converter.coord(sourceLatLng)
        return converter.convert()
    }

    suspend fun getSelectedTimeEventRoute(start: Long, end: Long): List<RoutePoint> {
        val startPoint = RoutePoint()
        val endPoint = RoutePoint()
        startPoint.timestamp = start.toDouble()
        endPoint.timestamp = end.toDouble()

        val startIndex = withContext(Dispatchers.IO) {
            getRoutePointIndex(startPoint)
        }
        val endIndex = withContext(Dispatchers.IO) {
            getRoutePointIndex(endPoint)
        }
        // With timestamps 10, 20, 30 and 40, a start of 15 gives index 1 and an end of 30 gives
        // index 2, so the route is [20]; the point at the end index is left out.
        if (startIndex == -1 || endIndex == -1 || startIndex >= endIndex) {
            return ArrayList()
        }
        // endIndex equal to the size means the end timestamp lies after the last point.
        if (endIndex >= sourceList.size || sourceList.size <= 2) {
            return ArrayList()
        }
        try {
            // The indexes are already non-negative here, so abs leaves them unchanged; subList
            // returns a view backed by sourceList, not a copy.
            return sourceList.subList(abs(startIndex), abs(endIndex))
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
            return emptyList()
        }
    }

    /**
     * The default values form the empty result; lists passed in are stored as given, not copied.
     */
    data class CompressResult(
        var isCompress: Boolean = false,
        var cpRouteList: List<RoutePoint> = listOf(),
        var cpGpsList: List<LatLng> = listOf(),
        var cpColorList: List<Int> = listOf()
    )

    companion object {
        private const val GCJ02 = "GCJ02"
        private const val WGS84 = "WGS84"
        private const val compressThreshold = 3000
        private val itemCoords = arrayOf(
            "BAIDU",
            "GPS",
            "MAPBAR",
            "MAPABC",
            "SOSOMAP",
            "ALIYUN",
            "GOOGLE"
        )
    }
}
