package com.lorrevan.ubm.ui.triphistory.body

/**
 * 历史记录默认请求参数
 * @param userId 用户id
 */
data class UmbHistoryDefaultRequest(var userId: String) : HashMap<String, String>() {
    /**
     * Set once here; reassigning userId later won't change the map entry.
     */
    init {
        put("userId", userId)
    }
}
