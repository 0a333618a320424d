package com.lorrevan.ubm.data.model

import b4.c

/**
 * Every field has a default, so the class can be built with no arguments.
 */
data class UnMergedTrip(
    val uid: String = "",
    @field:c("trip_id")
    val tripId: String = "",
    @field:c("ctime")
    val createTime: String = ""
)
