package com.lorrevan.ubm.ui.triphistory.models

/**
 * 行程汇总选中的类型、日期类型以及开始时间。
 */
data class TripSumSelectedResult(
    val selectedType: String,
    val dateType: String,
    val startTime: String
)
