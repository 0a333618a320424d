package com.lorrevan.ubm.ui.triphistory.models

/**
 * 行程汇总相关。选中类型名称。
 */
enum class TripSelectedTypeName(val value: Int, val title: String) {
    /**
     * Values start at 1; unlike TripDateTypeName there is no zero default.
     */
    TRIP_MILEAGES(1, "行驶里程"),
    TRIP_SCORE(2, "驾驶安全分")
}
