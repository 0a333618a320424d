package com.lorrevan.ubm.data.upload.body

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * 功能： 获取未合并的行程记录请求Body
 **/
data class UnMergedTripsBody(@Expose @SerializedName("userId") val uid: String,
                             val pageIndex: String,
                             val pageSize: String,
                             val vid: String = "",
                             val deviceId : String = ""
) : HashMap<String, String>() {
    /**
     * Empty vid and deviceId are still put, so every request carries all five keys, even when
     * blank.
     */
    init {
        put("userId", uid)
        put("vid", vid)
        put("pageIndex", pageIndex)
        put("pageSize", pageSize)
        put("deviceId", deviceId)
    }
}
