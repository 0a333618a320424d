package s6

import android.content.Context
import android.graphics.Color
import com.amap.api.maps.model.LatLng
import com.lorrevan.ubm.ui.view.CompressHelper

/**
 * Map helpers of the trip details: the route colour for a speed and the conversion of a position
 * into AMap's GCJ-02 system.
 */
object MapUtils {

    /** Upper bounds (km/h, exclusive) of the speed bands and their colours, slow to fast. */
    private val bands = intArrayOf(20, 40, 60)
    private val colors = intArrayOf(
        Color.parseColor("#F5222D"), Color.parseColor("#FA8C16"),
        Color.parseColor("#FADB14"), Color.parseColor("#52C41A")
    )

    @JvmStatic
    fun speedToColor(speed: Int): Int = colors[bands.count { speed >= it }]

    /** The same conversion as [CompressHelper.convert]: "" means WGS84, "GCJ02" passes through. */
    @JvmStatic
    fun convert(context: Context, latLng: LatLng, coordSystem: String?): LatLng =
        CompressHelper(context).convert(context, latLng, coordSystem)
}
