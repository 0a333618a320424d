package com.lorrevan.ubm.ui.tripdetails.maphelper

import android.view.View
import com.amap.api.maps.AMap
import com.amap.api.maps.model.Marker
import com.lorrevan.ubm.ui.tripdetails.models.TripResultEntity

/**
 * Marker lifecycle for the trip map, in which init must come first. showInfoWindow may return null
 * to show no window.
 */
interface MarkerStatusCallBack {
    /**
     * view init
     */
    fun init(tripResult: TripResultEntity, gdMap: AMap)

    /**
     * On Marker Selected
     */
    fun onSelectMarker(marker: Marker)

    /**
     * show marker info
     */
    fun showInfoWindow(
        marker: Marker,
        eventCallBack: MapMarkerHelper.OnTripEventCallBack
    ): View?

}
