package com.lorrevan.ubm.ui.web

import com.google.gson.JsonObject
import java.io.Serializable

/**
 * 这个类的实例是用来传递打开设置页面的 json 字符串的。
 */
data class OpenSetting(
    var sn: String? = null,
    var par: JsonObject? = null
) : Serializable
