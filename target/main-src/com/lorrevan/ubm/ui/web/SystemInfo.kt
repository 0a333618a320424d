package com.lorrevan.ubm.ui.web

import java.io.Serializable

/**
 * 这个类是设备基本信息的实体。用于传递给 H5 文案的
 */
data class SystemInfo(
    val brand: String,
    val model: String,
    val version: String,
    val system: String,
    val romVersion: String,
    val applicationId: String
) : Serializable
