/*
 * Robolectric shadows that let the real AMap marker and polyline calls run while keeping what they
 * return, so tests can inspect what the screen drew. addMarker and addPolyline forward to the real
 * methods and append the results. moveCamera only stores its update. RecordingPolyline notes each
 * removed polyline in place of the real removal. The lists sit in companion objects, so they are
 * shared by every instance and keep their contents until a test clears them.
 */
package com.lorrevan.ubm.ui.tripdetails

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdate
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.Polyline
import com.amap.api.maps.model.PolylineOptions
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector

/** Records what the screen hands to AMap (its native part draws nothing here). */
@Implements(AMap::class)
class RecordingAMap {
    @RealObject lateinit var real: AMap

    @ForType(AMap::class) interface Real { @Direct fun addMarker(o: MarkerOptions): Marker; @Direct fun addPolyline(o: PolylineOptions): Polyline }

    @Implementation fun addMarker(o: MarkerOptions) = reflector(Real::class.java, real).addMarker(o).also { markers += it }
    @Implementation fun addPolyline(o: PolylineOptions) = reflector(Real::class.java, real).addPolyline(o).also { lines += it }
    /**
     * The real camera move does not run, and only the latest update is kept.
     */
    @Implementation fun moveCamera(u: CameraUpdate) { camera = u }

    companion object { val markers = mutableListOf<Marker>(); val lines = mutableListOf<Polyline>(); var camera: CameraUpdate? = null }
}

@Implements(Polyline::class)
class RecordingPolyline {
    @RealObject lateinit var real: Polyline
    @Implementation fun remove() { removed += real }

    companion object { val removed = mutableListOf<Polyline>() }
}
