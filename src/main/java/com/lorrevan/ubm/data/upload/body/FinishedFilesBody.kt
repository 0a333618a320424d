/*
 * Carries a user id and trip id as fields and as string map entries.
 */
package com.lorrevan.ubm.data.upload.body

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Generate body about file uploaded successfully
 * */
data class FinishedFilesBody(
    @Expose
    @SerializedName("userId")
    val uid: String,
    val tripId: String
) : HashMap<String, String>() {
    /**
     * Keys are set once at construction, then stay mutable.
     */
    init {
        put("userId", uid)
        put("tripId", tripId)
    }
}
