package com.lorrevan.ubm.data.upload.body

import json.Exposed
import json.SerializedKey

/**
 * Generate body about file uploaded successfully
 * */
data class FinishedFilesBody(
    @Exposed
    @SerializedKey("userId")
    val uid: String,
    val tripId: String
) : HashMap<String, String>() {
    /**
     * Stored under userId, not uid, matching the serialized key name.
     */
    init {
        put("userId", uid)
        put("tripId", tripId)
    }
}
