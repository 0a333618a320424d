package com.lorrevan.ubm.ui.tripdetails.maphelper

import com.amap.api.maps.model.LatLng
import com.lorrevan.ubm.data.model.RoutePoint

/**
 * Contract for drawing the trip route and a highlighted part of it, where resetPolyLine removes
 * the highlight layers.
 */
interface MapPolyDrawCallBack {

    /**
     * on select draw data
     */
    fun onSelectDrawData(routeEntityList: List<RoutePoint>)

    /**
     * on select marker reset
     */
    fun resetPolyLine()

    /**
     * draw base routeList
     */
    fun drawDefaultPolyLine(
        defaultRouteList: List<LatLng>,
        colorRouteList: List<Int>
    ): Boolean
}
