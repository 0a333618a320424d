package storage

import scheduler.AlarmScheduler
import java.io.File

/**
 * Where the recorded .pb files of each local trip live: one folder per local trip id.
 */
object PbFileStore {

    @JvmStatic
    fun tripDir(localTripId: String): File = File(AlarmScheduler.context.filesDir, "ubm/pb/$localTripId")

    @JvmStatic
    fun delete(localTripId: String): Boolean = tripDir(localTripId).deleteRecursively()
}
