package utils

import android.content.Context
import android.location.LocationManager

object LocationUtils {

    /**
     * Whether the GPS location provider is switched on in system settings.
     */
    @JvmStatic
    fun isGpsEnabled(context: Context): Boolean {
        val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }
}
