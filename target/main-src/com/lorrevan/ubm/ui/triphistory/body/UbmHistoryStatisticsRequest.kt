package com.lorrevan.ubm.ui.triphistory.body

/**
 * 历史记录统计请求
 * @param userId 用户id
 * @param type  类型
 */
data class UbmHistoryStatisticsRequest(var userId: String, var type: Int) :
    HashMap<String, String>() {
    /**
     * Map entries are copied once; later changes to userId or type won't update them.
     */
    init {
        put("userId", userId)
        // Map values are strings, so type is stored as decimal text.
        put("type", type.toString())
    }
}
