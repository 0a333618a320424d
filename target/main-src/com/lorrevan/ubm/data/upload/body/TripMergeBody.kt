package com.lorrevan.ubm.data.upload.body

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * 功能： 合并行程请求Body
 **/
data class TripMergeBody(@Expose @SerializedName("userId") val uid: String,
                         val tripId: String,
                         val autoStart: String,
                         val autoEnd: String
) : HashMap<String, String>() {
    /**
     * Gson writes this body as its map entries, so a property not put here is never sent.
     */
    init {
        put("userId", uid)
        put("tripId", tripId)
        put("autoStart", autoStart)
        put("autoEnd", autoEnd)
    }
}
