/*
 * Places a trip's markers on an AMap and keeps them in step with selection and info windows. init
 * removes the previous markers, stores the trip's coordinate string and adds fixed start and end
 * markers. initMarkerData then records the trip events and loads each event's default icon
 * asynchronously, adding a marker whose title is the event id only once its icon arrives.
 * onSelectMarker swaps icons between default and active, and showInfoWindow finds the event whose
 * id matches the tapped marker's title.
 */
package com.lorrevan.ubm.ui.tripdetails.maphelper

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.amap.api.maps.AMap
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.TimeUtils
import com.lorrevan.ubm.R
import com.lorrevan.ubm.ui.tripdetails.models.MapMarkerEntity
import com.lorrevan.ubm.ui.tripdetails.models.TripEventEntity
import com.lorrevan.ubm.ui.tripdetails.models.TripResultEntity
import s6.DensityUtils
import s6.ImageLoader
import s6.MapUtils
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

class MapMarkerHelper(private val mContext: Context) : MarkerStatusCallBack {

    /**
     * Used as both width and height when scaling every downloaded icon, so event markers all share
     * one square size.
     */
    private val markerSize = DensityUtils.dp2px(mContext, 18F)

    // markers data of this helper's map
    private var coordinates = ""
    /**
     * Source for showInfoWindow lookups. initMarkerData fills it and init clears it.
     */
    private val tripEvents = arrayListOf<TripEventEntity>()
    /**
     * Keyed by marker title, which is the event id as a string. An entry is added only after that
     * event's icon loads, so an event with an empty or failed icon is missing here and
     * onSelectMarker skips it.
     */
    private val mapMarkerList by lazy { HashMap<String, MapMarkerEntity>() }
    /**
     * These two objects are reused across init calls, which lets init remove the markers drawn for
     * the previous result.
     */
    private val startMarkerEntity = MapMarkerEntity()
    private val endMarkerEntity = MapMarkerEntity()

    /** Counts init calls, so an icon that loads after the markers were rebuilt adds nothing. */
    private var generation = 0

    /**
     * Makes a fresh MapMarkerEntity for each event. It keeps the raw start latitude and longitude,
     * which are converted only when the marker is added.
     */
    private fun buildMarkerList(map: AMap, entity: TripResultEntity) {
        entity.events.onEach { tripEvent ->
            val markerDetailEntity = MapMarkerEntity()
            markerDetailEntity.activeIcon = tripEvent.icon_active
            markerDetailEntity.defaultIcon = tripEvent.icon_default
            // This string is what getMarkerItem and onSelectMarker compare against marker.title.
            // With duplicate ids, the later marker replaces the earlier entry in mapMarkerList.
            markerDetailEntity.title = tripEvent.id.toString()
            markerDetailEntity.isInfoWindowEnable = true
            markerDetailEntity.autoOverturnInfoWindow = true
            markerDetailEntity.isSelected = false
            markerDetailEntity.markerType = MapMarkerEntity.MarkerType.NORMAL_TYPE
            markerDetailEntity.location = LatLng(tripEvent.start_lat.toDouble(), tripEvent.start_lng.toDouble())
            // Reads the coordinates set in init, so init must run before initMarkerData or
            // positions are converted with an empty string.
            getDefaultMarkerEntity(map, markerDetailEntity, coordinates)
        }
    }

    private fun getDefaultMarkerEntity(aMap: AMap, markerEntity: MapMarkerEntity, coordinates: String) {
        // The generation is captured when the load starts. If init runs before the bitmap arrives,
        // the check fails and nothing is added. For example, gen 1 is captured, init raises
        // generation to 2, and then 1 == 2 is false.
        val gen = generation
        // An event with no default icon gets no marker at all.
        if (!TextUtils.isEmpty(markerEntity.defaultIcon)) {
            ImageLoader.load(mContext, markerEntity.defaultIcon, object : ImageLoader.Callback {
                override fun onReady(bitmap: Bitmap) {
                    val scaleBitmap = ImageUtils.scale(bitmap, markerSize, markerSize)
                    if (scaleBitmap != null && gen == generation) {
                        val addMarker = aMap.addMarker(
                            MarkerOptions()
                                .infoWindowEnable(true)
                                .autoOverturnInfoWindow(true)
                                .title(markerEntity.title)
                                .position(MapUtils.convert(mContext, markerEntity.location, coordinates))
                                .icon(BitmapDescriptorFactory.fromBitmap(scaleBitmap))
                        )
                        markerEntity.marker = addMarker
                        // The entity is registered only on success, so mapMarkerList holds only
                        // markers that are actually on the map.
                        mapMarkerList[markerEntity.title] = markerEntity
                    }
                }

                override fun onFailed() {
                }

                override fun onStart() {
                }
            })

        }

    }

    /**
     * Changes the icon of an existing marker after an asynchronous load. It is used both to
     * activate a marker and to restore its default icon.
     */
    private fun setActiveMarker(marker: Marker, icon: String?) {
        ImageLoader.load(mContext, icon, object : ImageLoader.Callback {
            override fun onReady(bitmap: Bitmap) {
                val scaleBitmap = ImageUtils.scale(bitmap, markerSize, markerSize)
                if (scaleBitmap != null) {
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(scaleBitmap))
                }
            }

            override fun onFailed() {
            }

            override fun onStart() {
            }
        })
    }

    /**
     * Linear scan that returns the first event whose id, as a string, equals markerId. It returns
     * null for an empty list or when nothing matches.
     */
    private fun getMarkerItem(markerId: String?): TripEventEntity? {
        if (tripEvents.size > 0) {
            for (detailsModel in tripEvents) {
                if (TextUtils.equals(markerId, "" + detailsModel.id)) {
                    return detailsModel
                }
            }
        }
        return null
    }

    /**
     * Both points are required. If either one is null, neither marker is added.
     */
    private fun getStartEndPoint(map: AMap, entity: TripResultEntity) {
        if (entity.start_point != null && entity.end_point != null) {
            val startLatLng = LatLng(entity.start_point.lat.toDouble(), entity.start_point.lng.toDouble())
            val endLatLng = LatLng(entity.end_point.lat.toDouble(), entity.end_point.lng.toDouble())
            // 起点
            startMarkerEntity.location = startLatLng
            startMarkerEntity.isInfoWindowEnable = false
            startMarkerEntity.icon_img = MapMarkerEntity.Icon.START_ICON

            // 终点
            endMarkerEntity.location = endLatLng
            endMarkerEntity.isInfoWindowEnable = false
            endMarkerEntity.icon_img = MapMarkerEntity.Icon.END_ICON

            // The start and end markers use bundled resource icons and are added synchronously, so
            // the generation check does not apply to them.
            val startMarker = map.addMarker(
                MarkerOptions().position(
                    MapUtils.convert(mContext, startMarkerEntity.location, coordinates)
                )
                    .infoWindowEnable(false)
                    .icon(BitmapDescriptorFactory.fromResource((startMarkerEntity.icon_img.res)))
            )

            val endMarker = map.addMarker(
                MarkerOptions().position(
                    MapUtils.convert(
                        mContext, endMarkerEntity.location,
                        coordinates
                    )
                )
                    .infoWindowEnable(false)
                    .icon(BitmapDescriptorFactory.fromResource((endMarkerEntity.icon_img.res)))
            )

            startMarkerEntity.marker = startMarker
            endMarkerEntity.marker = endMarker
        }
    }

    /**
     * view init
     */
    override fun init(tripResult: TripResultEntity, gdMap: AMap) {
        // A later result (the remote one after the local row) replaces the markers drawn so far.
        generation++
        startMarkerEntity.marker?.remove()
        endMarkerEntity.marker?.remove()
        // Old event markers are taken off the map before the list is cleared. Icon loads still
        // pending for the old result are dropped by the generation check.
        mapMarkerList.values.forEach { it.marker?.remove() }
        mapMarkerList.clear()
        tripEvents.clear()
        // Every later position conversion in this helper reads this value.
        coordinates = tripResult.coordinates
        getStartEndPoint(gdMap, tripResult)
    }

    /**
     * map data init
     */
    fun initMarkerData(tripResult: TripResultEntity, gdMap: AMap) {
        // This method appends rather than replaces. Only init clears tripEvents and mapMarkerList,
        // so each call here should follow an init.
        val eventList = tripResult.events
        if (!eventList.isNullOrEmpty()) {
            tripEvents.addAll(tripResult.events)
            // gd-marker
            buildMarkerList(gdMap, tripResult)
        }
    }

    /**
     * marker selected
     */
    override fun onSelectMarker(marker: Marker) {
        LogUtils.dTag(TAG, "onSelected Marker ${marker.title}")
        // Any other marker that was selected gets its default icon back. Every selected flag is
        // then cleared before the tapped marker is marked.
        mapMarkerList.entries.onEach { entry ->
            val markerEntity = entry.value
            if (marker != markerEntity.marker && markerEntity.isSelected) {
                setActiveMarker(markerEntity.marker, markerEntity.defaultIcon)
                markerEntity.isSelected = false
            }
            markerEntity.isSelected = false
        }
        // A marker that is not in the list, such as the start or end marker, is not flagged here.
        mapMarkerList[marker.title]?.isSelected = true
        setActiveMarker(marker, mapMarkerList[marker.title]?.activeIcon)
    }


    /**
     * show marker info
     */
    override fun showInfoWindow(
        marker: Marker,
        eventCallBack: OnTripEventCallBack
    ): View? {
        // A new view is inflated on every call. If the title matches no event, the method returns
        // null. If the title is empty, it returns the unfilled layout without calling
        // eventCallBack.
        val amapLayout =
            LayoutInflater.from(mContext).inflate(R.layout.ubm_view_cutom_info_window, null, false)
        val txtTagType = amapLayout.findViewById<TextView>(R.id.tv_type)
        val txtDesc = amapLayout.findViewById<TextView>(R.id.tv_desc_speed_value)
        val txtTime = amapLayout.findViewById<TextView>(R.id.tv_marker_date)
        val markerId = marker.title
        if (!TextUtils.isEmpty(markerId)) {
            val detailsModel = getMarkerItem(markerId) ?: return null
            if (!TextUtils.isEmpty(detailsModel.type_text)) {
                txtTagType.text = detailsModel.type_text
            }

            if (!TextUtils.isEmpty(detailsModel.desp)) {
                txtDesc.text = detailsModel.desp
            }

            // The timestamp is taken as seconds and multiplied into milliseconds, so 1 becomes
            // 1000.
            if (detailsModel.start_timestamp > 0) {
                val format: DateFormat = SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒", Locale.CHINA)
                txtTime.text = TimeUtils.millis2String(detailsModel.start_timestamp * 1000, format)
            }
            // Called each time the window is built for a known event, after the text fields are
            // set.
            eventCallBack.onTripEvent(detailsModel)
        }
        return amapLayout
    }

    interface OnTripEventCallBack {
        fun onTripEvent(tripEvent: TripEventEntity)
    }

    companion object {
        private const val TAG: String = "MapMarkerHelper"
    }
}
