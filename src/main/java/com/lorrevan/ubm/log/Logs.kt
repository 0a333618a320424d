package com.lorrevan.ubm.log

import android.util.Log
import scheduler.AlarmScheduler
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The SDK's persisted log: each line is also appended to files/ubm/ubm.log.
 */
object Logs {

    fun file(): File? = AlarmScheduler.appContext?.let { File(it.filesDir, "ubm/ubm.log") }

    @Synchronized
    fun log(tag: String, msg: String) {
        Log.i(tag, msg)
        val file = file() ?: return
        try {
            file.parentFile?.mkdirs()
            val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(Date())
            file.appendText("$time $tag: $msg\n")
        } catch (e: Exception) {
            Log.w(tag, "log not written", e)
        }
    }

    @Synchronized
    fun clear() {
        file()?.delete()
    }
}
