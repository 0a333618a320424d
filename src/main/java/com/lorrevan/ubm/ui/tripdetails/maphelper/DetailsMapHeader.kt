/*
 * A header view that wraps an AMap map for the trip details screen. init inflates the layout, and
 * initMap must then run to create the map view, apply the shared custom style from GdMapController
 * and register this object as info-window adapter and touch and click listener. Lifecycle events
 * forward resume, stop and destroy to the map view. setData, drawPolyLine and selectPolyLine pass
 * drawing work to a MapDrawHelper. Screenshot results and info-window trip events go back to the
 * activity through the ClickProxyHandler.
 */
package com.lorrevan.ubm.ui.tripdetails.maphelper

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.amap.api.maps.AMap
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.lorrevan.ubm.data.model.RoutePoint
import com.lorrevan.ubm.databinding.UbmViewGdMapLayoutBinding
import com.lorrevan.ubm.ui.tripdetails.TripResultDetailsActivity
import com.lorrevan.ubm.ui.tripdetails.models.TripEventEntity
import com.lorrevan.ubm.ui.tripdetails.models.TripResultEntity
import com.lorrevan.ubm.ui.view.CompressHelper

@SuppressLint("ViewConstructor")
class DetailsMapHeader(
    private val contextWrapper: Context,
    private val clickProxyHandler: TripResultDetailsActivity.ClickProxyHandler
) :
    RelativeLayout(contextWrapper),
    LifecycleObserver,
    AMap.OnMapScreenShotListener,
    AMap.OnMarkerClickListener,
    AMap.OnInfoWindowClickListener,
    AMap.InfoWindowAdapter, AMap.OnMapTouchListener,
    AMap.OnMapClickListener {

    private var gdMap: AMap? = null
    private var binding: UbmViewGdMapLayoutBinding? = null
    private val gdMapDrawHelper = MapDrawHelper(contextWrapper)

    init {
        initView()
    }

    private fun initView() {
        binding = UbmViewGdMapLayoutBinding.inflate(LayoutInflater.from(contextWrapper), this)
    }

    /**
     * Until this runs, gdMap is null, so screenshots and polyline drawing do nothing and setData
     * only updates the score view.
     */
    fun initMap(savedInstanceState: Bundle?) {
        binding?.mapView?.let {
            it.onCreate(savedInstanceState)
            gdMap = it.map
        }
        if (gdMap != null) {
            val mapController = GdMapController.instance
            // The style asset is read only when the singleton has no options yet, so later headers
            // reuse the loaded style.
            if (mapController.mapStyleOptions == null) {
                mapController.prepare(contextWrapper)
            }
            gdMap!!.setCustomMapStyle(mapController.mapStyleOptions)
            gdMap!!.uiSettings.isZoomControlsEnabled = false
            gdMap!!.uiSettings.setAllGesturesEnabled(true)
            gdMap!!.setInfoWindowAdapter(this)
            gdMap!!.setOnMapTouchListener(this)
            gdMap!!.setOnMapClickListener(this)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        binding?.mapView?.onResume()
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        binding?.mapView?.onPause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        binding?.mapView?.onDestroy()
    }

    override fun onMapScreenShot(bitmap: Bitmap?) {}

    /**
     * The map calls this two-argument variant with the result of getMapScreenShot; the status is
     * ignored and the bitmap, possibly null, is handed to the activity.
     */
    override fun onMapScreenShot(bitmap: Bitmap?, status: Int) {
        clickProxyHandler.clickMapScreenShot(bitmap)
    }

    /**
     * The call returns at once and the image arrives later in onMapScreenShot; if initMap has not
     * set up the map, no callback ever comes.
     */
    fun getMapScreenShot() {
        gdMap?.let {
            it.getMapScreenShot(this)
        }
    }

    fun selectPolyLine(selectList: List<RoutePoint>) {
        gdMap?.let {
            gdMapDrawHelper.changePolyLine(selectList, it)
        }
    }

    fun setData(resultEntity: TripResultEntity) {
        binding?.scoreView?.setValue(resultEntity)
        initMapMarker(resultEntity)
    }


    override fun onMarkerClick(marker: Marker?): Boolean {
        return false
    }

    override fun onInfoWindowClick(marker: Marker?) {
    }

    /**
     * AMap calls this when a marker's info window is shown. The helper first marks the marker as
     * selected, then builds the window. The window's trip event callback asks the activity to
     * change the polyline status for that event.
     */
    override fun getInfoWindow(marker: Marker): View? {
        gdMapDrawHelper.onMarkerSelector(marker)
        return gdMapDrawHelper.showInfoWindow(marker, object :
            MapMarkerHelper.OnTripEventCallBack {
            override fun onTripEvent(entity: TripEventEntity) {
                clickProxyHandler.onChangePolyLineStatus(entity)
            }
        })
    }

    override fun getInfoContents(marker: Marker?): View? {
        return null
    }

    /**
     * Both compressed lists must be non-empty, otherwise nothing is drawn and any existing lines
     * stay as they are.
     */
    fun drawPolyLine(cpResult: CompressHelper.CompressResult) {
        if (cpResult.cpGpsList.isEmpty() || cpResult.cpColorList.isEmpty()) {
            return
        }
        gdMap?.let {
            gdMapDrawHelper.drawPolyLine(
                cpResult.cpGpsList,
                cpResult.cpColorList, it
            )
        }
    }

    /**
     * A tap on empty map area resets the polyline through the helper.
     */
    override fun onMapClick(latLng: LatLng?) {
        gdMapDrawHelper.resetPolyLine()
    }

    private fun initMapMarker(resultEntity: TripResultEntity) {
        gdMap?.let { gdMapDrawHelper.initMapMarker(resultEntity, it) }
    }

    /**
     * Every map touch stops the parent from intercepting the event, so an enclosing scrolling
     * container does not take drag gestures away from the map.
     */
    override fun onTouch(event: MotionEvent?) {
        parent.requestDisallowInterceptTouchEvent(true)
    }
}
