/*
 * Models a code, message and data reply and maps each NetworkResponse outcome into it;
 * retrofitApiCall runs the request on the IO dispatcher, then converts it.
 */
package com.lorrevan.ubm.data.upload.body

import com.lorrevan.ubm.net.calladapter.NetworkResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 业务API接口返回的Json数据模型
 */
class ResponseResult<T>(var code: Int = -1, var msg: String = "", var data: T? = null) {

    /**
     * 网络请求成功，但Code有可能返回非1，视为数据异常，调用方酌情处理
     */
    fun isSuccessful() = code == 1

    /** The same check for the callers that read it as a property. */
    val isSuccessful: Boolean
        /**
         * The JVM name keeps this getter from clashing with the isSuccessful() function's
         * signature.
         */
        @JvmName("isSuccessfulProperty") get() = isSuccessful()
}

suspend inline fun <T : Any> retrofitApiCall(crossinline responseFunction: suspend () -> NetworkResponse<ResponseResult<T>, GenericError>): ResponseResult<T> {
    // Only the request runs on IO; the mapping runs on the caller's context.
    val netWorkResponse = withContext(Dispatchers.IO) { responseFunction() }
    return netWorkResponse.toResponseResult()
}

fun <T : Any> NetworkResponse<ResponseResult<T>, GenericError>.toResponseResult(): ResponseResult<T> {
    // Failures other than ApiError get code -1, so isSuccessful is false; a NetworkError with a
    // null message carries the default text.
    return when (val netWorkResponse = this) {
        is NetworkResponse.Success -> netWorkResponse.body
        is NetworkResponse.ApiError -> {
            netWorkResponse.body.toResponseResult()
        }
        is NetworkResponse.NetworkError -> ResponseResult<T>(
            msg = netWorkResponse.error.message ?: "网络异常，请稍后重试！"
        )
        is NetworkResponse.UnknownError -> ResponseResult<T>(
            msg = netWorkResponse.error?.message ?: "网络异常，请稍后重试！"
        )
        else -> ResponseResult<T>()
    }
}
