package com.lorrevan.ubm.net.convertor

/**
 * Error envelope parsed from a body that failed to decode; code stays -1 when absent.
 */
data class BaseResponseResult(
    val code: Int = -1,
    val msg: String = ""
)
