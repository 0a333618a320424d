package com.lorrevan.ubm.data.upload.body

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Oss notify request body
 *
 * @property userId customer user id
 * @property tripId related trip id
 * @property ossKey to oss object name or take it as file key
 * */
data class OssNotifyBody(
    val userId: String,
    val tripId: String,
    val md5: String,
    @Expose
    @SerializedName("oss_key")
    val ossKey: String
) : HashMap<String, String>() {
    init {
        put("userId", userId)
        put("tripId", tripId)
        put("md5", md5)
        // Stored as oss_key, not ossKey, matching its serialized name; other keys mirror property
        // names.
        put("oss_key", ossKey)
    }
}
