/*
 * Gson fills this record from JSON, reading keys trip_id and ctime into tripId and createTime, and
 * uid by its own name.
 */
package com.lorrevan.ubm.data.model

import com.google.gson.annotations.SerializedName

data class UnMergedTrip(
    val uid: String = "",
    @field:SerializedName("trip_id")
    val tripId: String = "",
    @field:SerializedName("ctime")
    val createTime: String = ""
)
