package com.lorrevan.ubm.data.upload.body

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * 功能： 用户信息请求Body
 **/
data class UserBody(@Expose @SerializedName("userId") val uid: String,
                    @Expose @SerializedName("vid") val vid: String = "",
                    val deviceId : String = ""
) : HashMap<String, String>() {
    /**
     * Keys are always sent, even when vid or deviceId is left empty.
     */
    init {
        put("userId", uid)
        put("vid", vid)
        put("deviceId", deviceId)
    }
}
