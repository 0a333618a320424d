/*
 * Fronts the trip map by passing marker work to MapMarkerHelper and route-line work to
 * MapPolyLineHelper, each created once per instance with the given context. Callers hand over the
 * AMap on every call, and the default polyline is drawn successfully at most once per helper.
 */
package com.lorrevan.ubm.ui.tripdetails.maphelper

import android.content.Context
import android.view.View
import com.amap.api.maps.AMap
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.lorrevan.ubm.data.model.RoutePoint
import com.lorrevan.ubm.ui.tripdetails.models.TripResultEntity

/**
 * Draws on the trip map: 1. markers and their info windows, 2. the route polylines.
 */
class MapDrawHelper constructor(context: Context) {

    private var mapMarkerHelper: MapMarkerHelper = MapMarkerHelper(context)

    private val polyLineHelper: MapPolyLineHelper = MapPolyLineHelper(context)

    fun changePolyLine(selectList: List<RoutePoint>, gdMap: AMap) {
        polyLineHelper.onSelectDrawData(selectList, gdMap)
    }

    /**
     * Stays false until drawDefaultPolyLine reports success, so a failed draw is tried again on
     * the next drawPolyLine call.
     */
    private var isDrawLineCompleted = false

    fun drawPolyLine(defaultList: List<LatLng>, colorList: List<Int>, gdMap: AMap) {
        if (isDrawLineCompleted) return
        isDrawLineCompleted = polyLineHelper.drawDefaultPolyLine(
            defaultList,
            colorList,
            gdMap
        )
    }

    fun initMapMarker(data: TripResultEntity, gdMap: AMap) {
        mapMarkerHelper.init(data, gdMap)
        // init runs in every case, while event markers are set up only when the entity has an
        // events list.
        data.events?.let { mapMarkerHelper.initMarkerData(data, gdMap) }
    }

    fun onMarkerSelector(marker: Marker) {
        mapMarkerHelper.onSelectMarker(marker)
    }

    fun resetPolyLine() {
        polyLineHelper.resetPolyLine()
    }


    fun showInfoWindow(marker: Marker, eventCallBack: MapMarkerHelper.OnTripEventCallBack): View? {
        return mapMarkerHelper.showInfoWindow(marker, eventCallBack)
    }
}
