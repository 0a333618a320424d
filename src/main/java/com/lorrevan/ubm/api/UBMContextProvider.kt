/*
 * Serves as a startup hook: the system creates this provider when the app process starts, and
 * onCreate uses that moment to hand the context to AlarmScheduler and FileDownloader. It then logs
 * each process-wide lifecycle event and writes a repeating "waking" entry through a single
 * background thread. The query, insert, update, delete and type methods return null or 0, so the
 * provider serves no data.
 */
package com.lorrevan.ubm.api

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.lorrevan.ubm.util.UbmLogUtils
import com.liulishuo.filedownloader.FileDownloader
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import scheduler.AlarmScheduler

class UBMContextProvider : ContentProvider() {
    companion object {
        internal const val TAG = "UBMContextProvider"
    }

    /**
     * Returns false when no context is available, and then none of the setup runs; otherwise the
     * context-dependent setup runs before the logging starts.
     */
    override fun onCreate(): Boolean {
        return context?.let {
            AlarmScheduler.setContext(it)
            FileDownloader.setup(it)
            listenProcessLifecycle()
            logWaking()
            true
        } ?: false
    }

    /**
     * Kotlin initializes this property at construction, before onCreate runs, so the executor is
     * ready when logWaking schedules on it despite being declared below onCreate.
     */
    private val singleExecutor: ScheduledExecutorService =
        Executors.newSingleThreadScheduledExecutor()

    private fun listenProcessLifecycle() {
        // ProcessLifecycleOwner reports the lifecycle of the whole process rather than of one
        // activity, so each event is persisted once per app-level transition.
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                when (event) {
                    Lifecycle.Event.ON_CREATE -> UbmLogUtils.persistLog(TAG, "ON_CREATE")
                    Lifecycle.Event.ON_START -> UbmLogUtils.persistLog(TAG, "ON_START")
                    Lifecycle.Event.ON_RESUME -> UbmLogUtils.persistLog(TAG, "ON_RESUME")
                    Lifecycle.Event.ON_PAUSE -> UbmLogUtils.persistLog(TAG, "ON_PAUSE")
                    Lifecycle.Event.ON_STOP -> UbmLogUtils.persistLog(TAG, "ON_STOP")
                    Lifecycle.Event.ON_DESTROY -> UbmLogUtils.persistLog(TAG, "ON_DESTROY")
                    else -> {}
                }
            }
        })
    }

    private fun logWaking() {
        // The first entry is written immediately, then one every 10 seconds on the executor's
        // single thread; if the task throws, fixed-rate scheduling stops later runs.
        singleExecutor.scheduleAtFixedRate(
            { UbmLogUtils.persistLog(TAG, "App is waking!") },
            0,
            10,
            TimeUnit.SECONDS
        )
    }


    /**
     * Together with the overrides below, this shows that the provider exposes no content: reads
     * and type lookups yield null, and writes report 0 rows changed.
     */
    override fun query(
        uri: Uri, projection: Array<String>?, selection: String?,
        selectionArgs: Array<String>?, sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?,
                        selectionArgs: Array<String>?): Int {
        return 0
    }
}
