package com.lorrevan.ubm.log

import scheduler.AlarmScheduler
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The SDK's persisted log: one line per entry in the app's files folder.
 */
object Logs {

    @JvmStatic
    fun file(): File = File(AlarmScheduler.context.filesDir, "ubm/logs/ubm.log")

    @JvmStatic
    @Synchronized
    fun log(tag: String, msg: String) {
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(Date())
        file().apply { parentFile?.mkdirs() }.appendText("$time $tag $msg\n")
    }
}
