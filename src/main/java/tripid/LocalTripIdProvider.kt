package tripid

import android.content.Context
import scheduler.AlarmScheduler

object LocalTripIdProvider {

    /** The local id of the trip being recorded, "" when none runs; read fresh on each call. */
    @JvmStatic
    fun localTripId(context: Context): String = AlarmScheduler.getCurrentLocalTripId()
}
