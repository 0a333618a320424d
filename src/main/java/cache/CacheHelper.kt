package cache

import android.content.Context
import com.lorrevan.ubm.UbmDatabase
import com.lorrevan.ubm.UbmUIDatabase
import com.lorrevan.ubm.log.Logs
import scheduler.AlarmScheduler
import storage.PbFileStore
import kotlin.concurrent.thread

/**
 * Wipes the SDK's local data.
 */
class CacheHelper private constructor() {

    companion object {
        @JvmStatic
        val cache = CacheHelper()
    }

    /**
     * Removes the recorded .pb files, the rows of both databases, the SDK's preferences and its
     * log. Room refuses the main thread, so the tables are cleared on another one, waited for.
     */
    fun clear() {
        val context = AlarmScheduler.context
        PbFileStore.tripDir("").deleteRecursively()
        thread {
            UbmDatabase.getDatabase(context).clearAllTables()
            UbmUIDatabase.getDatabase(context).clearAllTables()
        }.join()
        context.getSharedPreferences(AlarmScheduler.PREFS, Context.MODE_PRIVATE).edit().clear().commit()
        Logs.clear()
    }
}
