package com.lorrevan.ubm.util

import com.lorrevan.ubm.log.Logs

object UbmLogUtils {

    private const val DEBUG = "debug"

    /**
     * Passes tag and message unchanged to Logs.log, with no filtering.
     */
    fun persistLog(tag: String, msg: String) {
        Logs.log(tag, msg)
    }
}
