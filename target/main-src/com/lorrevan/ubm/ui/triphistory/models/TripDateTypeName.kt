package com.lorrevan.ubm.ui.triphistory.models

/**
 * 行程汇总相关。时间类型名称。
 */
enum class TripDateTypeName(val value: Int, val dateName: String) {
    DAY(1, "每日"),
    WEEK(2, "每周"),
    MONTH(3, "每月"),
    /**
     * DEFAULT uses 0 and an empty name, outside the 1–3 range of periods.
     */
    DEFAULT(0,""),
}
