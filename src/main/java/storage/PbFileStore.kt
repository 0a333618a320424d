package storage

import scheduler.AlarmScheduler
import java.io.File

/**
 * Where the recorded .pb files of each local trip live: one folder per local trip id.
 */
object PbFileStore {

    @JvmStatic
    fun TripDir(localTripId: String): File = File(AlarmScheduler.context.filesDir, "ubm/pb/$localTripId")

    @JvmStatic
    fun delete(localTripId: String): Boolean = TripDir(localTripId).deleteRecursively()
}
