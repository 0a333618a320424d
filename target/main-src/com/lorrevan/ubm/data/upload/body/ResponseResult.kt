package com.lorrevan.ubm.data.upload.body

/**
 * 业务API接口返回的Json数据模型
 */
class ResponseResult<T>(var code: Int = -1, var msg: String = "", var data: T? = null) {

    /**
     * 网络请求成功，但Code有可能返回非1，视为数据异常，调用方酌情处理
     */
    fun isSuccessful() = code == 1
}
