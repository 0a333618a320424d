/*
 * Draws trip routes on an AMap as gradient polylines colored by speed. The map-taking
 * drawDefaultPolyLine adds the whole route, fits the camera to it and stores its points. The
 * map-taking onSelectDrawData draws those stored points as a wider shadow line, then overlays the
 * selected stretch, which is converted from RoutePoints with one speed color per point.
 * resetPolyLine removes only the shadow and the highlight, so the base route stays.
 */
package com.lorrevan.ubm.ui.tripdetails.maphelper

import android.content.Context
import android.graphics.Color
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Polyline
import com.amap.api.maps.model.PolylineOptions
import com.lorrevan.ubm.data.model.CoordinateSystem
import com.lorrevan.ubm.data.model.RoutePoint
import s6.DensityUtils
import s6.MapUtils

class MapPolyLineHelper(private val mContext: Context) : MapPolyDrawCallBack {


    // default normal routes
    private val defaultRouteList by lazy { ArrayList<LatLng>() }

    override fun drawDefaultPolyLine(
        defaultRouteList: List<LatLng>,
        colors: List<Int>
    ): Boolean {
        // Appends rather than replaces. A second call makes later shadow lines include both point
        // sets.
        this.defaultRouteList.addAll(defaultRouteList)

        //draw polyLine
        val colorPolyOptions = PolylineOptions()
        colorPolyOptions.width(defaultWidth)
        colorPolyOptions.addAll(defaultRouteList)
        colorPolyOptions.colorValues(colors)
        colorPolyOptions.useGradient(true)
        return true
    }

    fun drawDefaultPolyLine(
        defaultRouteList: List<LatLng>,
        colors: List<Int>,
        gdMap: AMap
    ): Boolean {
        this.defaultRouteList.addAll(defaultRouteList)
        //draw polyLine
        val colorPolyOptions = PolylineOptions()
        colorPolyOptions.width(defaultWidth)
        colorPolyOptions.addAll(defaultRouteList)
        colorPolyOptions.colorValues(colors)
        colorPolyOptions.useGradient(true)
        // A reference to the base line is kept, but resetPolyLine never removes it.
        basePolyline = gdMap.addPolyline(colorPolyOptions)
        // Fits the camera to the route's bounds, with mapPadding pixels on the left, top and right
        // and the larger mapBottomPadding at the bottom.
        gdMap.moveCamera(
            CameraUpdateFactory.newLatLngBoundsRect(
                getLatLngBounds(defaultRouteList),
                mapPadding,
                mapPadding,
                mapPadding,
                mapBottomPadding
            )
        )
        return true
    }

    /**
     * Hands the result to the callback before returning. Every point gets a color, so 5 points
     * give 5 colors.
     */
    private fun convertRouteLat(routeList: List<RoutePoint>?, callBack: OnHighLightCallBack?) {
        val latLngList = arrayListOf<LatLng>()
        val speedColorsList = arrayListOf<Int>()
        // On null or empty input, the callback still runs, with two empty lists.
        if (routeList.isNullOrEmpty()) {
            callBack?.onHighResult(latLngList, speedColorsList)
            return
        }
        routeList.onEach { entity ->
            if (CoordinateSystem.WGS84 == entity.coordinateSystem) {
                // Only WGS84 points are converted; points in any other system are used as they
                // are.
                latLngList.add(
                    MapUtils.convert(
                        mContext,
                        LatLng(entity.latitude, entity.longitude), ""
                    )
                )
            } else {
                latLngList.add(LatLng(entity.latitude, entity.longitude))

            }
            // The speed is truncated before the color lookup, so 42.9 km/h is looked up as 42.
            val speedKm = entity.speed_in_kilometers_per_hour
            speedColorsList.add(
                MapUtils.speedToColor(
                    speedKm.toInt()
                )
            )
        }
        callBack?.onHighResult(latLngList, speedColorsList)
    }


    /**
     * update route
     */
    override fun onSelectDrawData(routeEntityList: List<RoutePoint>) {
        resetPolyLine()
        if (routeEntityList.isNullOrEmpty()) {
            return
        }
        //draw base
        val baseShadowLine = PolylineOptions()
        baseShadowLine.width(shadowWidth)
        baseShadowLine.addAll(defaultRouteList)
        baseShadowLine.color(shadowColor)

        //draw highLight
        convertRouteLat(routeEntityList, object : OnHighLightCallBack {
            override fun onHighResult(results: List<LatLng>, colors: List<Int>) {
                val colorPolyOptions = PolylineOptions()
                colorPolyOptions.width(defaultWidth)
                colorPolyOptions.addAll(results)
                colorPolyOptions.colorValues(colors)
                colorPolyOptions.useGradient(true)
            }
        })

    }

    /**
     * update route
     */
    fun onSelectDrawData(routeEntityList: List<RoutePoint>, gdMap: AMap) {
        // Clearing first means an empty list still removes the previous shadow and highlight.
        resetPolyLine()
        if (routeEntityList.isNullOrEmpty()) {
            return
        }
        //draw base
        val baseShadowLine = PolylineOptions()
        baseShadowLine.width(shadowWidth)
        baseShadowLine.addAll(defaultRouteList)
        baseShadowLine.color(shadowColor)
        // The shadow follows the stored full route, not the selected points, and is added before
        // the highlight.
        shadowBasePolyLine = gdMap.addPolyline(baseShadowLine)

        //draw highLight
        convertRouteLat(routeEntityList, object : OnHighLightCallBack {
            override fun onHighResult(results: List<LatLng>, colors: List<Int>) {
                val colorPolyOptions = PolylineOptions()
                colorPolyOptions.width(defaultWidth)
                colorPolyOptions.addAll(results)
                colorPolyOptions.colorValues(colors)
                colorPolyOptions.useGradient(true)
                // Assigning the field inside the callback works because convertRouteLat calls back
                // before it returns.
                selectedTimePolyLine = gdMap.addPolyline(colorPolyOptions)
            }
        })

    }

    /**
     * The references are not nulled, so a later reset calls remove again on the same objects.
     */
    override fun resetPolyLine() {
        shadowBasePolyLine?.remove()
        selectedTimePolyLine?.remove()
    }


    interface OnHighLightCallBack {
        fun onHighResult(results: List<LatLng>, colors: List<Int>)
    }


    /**
     * Includes every route point in the builder, and the resulting bounds frame the camera.
     */
    private fun getLatLngBounds(routeList: List<LatLng>): LatLngBounds {
        val builder = LatLngBounds.builder()
        for (i in 0 until routeList.size) {
            if (!(routeList.isNullOrEmpty()) && routeList.size > i) {
                builder.include(LatLng(routeList[i].latitude, routeList[i].longitude))
            }
        }
        return builder.build()
    }


    companion object {
        private val TAG = MapPolyLineHelper.toString()
        private const val defaultWidth = 20f
        /**
         * At 25 against 20, the shadow extends 2.5 units past each side of the highlight.
         */
        private const val shadowWidth = defaultWidth + 5f
        private const val mapPadding = 200
        val shadowColor = Color.parseColor("#8C000000")
    }

    /**
     * Bottom camera padding, computed from 150dp per instance because it needs mContext.
     */
    private val mapBottomPadding = DensityUtils.dp2px(mContext, 150F)

    private var basePolyline: Polyline? = null
    private var shadowBasePolyLine: Polyline? = null
    /**
     * Internal, so code in the same module can read or replace the highlighted segment.
     */
    internal var selectedTimePolyLine: Polyline? = null

}
