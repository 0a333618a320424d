package com.lorrevan.ubm.data.upload.body

import com.lorrevan.ubm.net.calladapter.NetworkResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend inline fun <T : Any> retrofitApiCall(crossinline responseFunction: suspend () -> NetworkResponse<ResponseResult<T>, GenericError>): ResponseResult<T> {
    // Only the request runs on the IO dispatcher; mapping happens back on the caller's context.
    val netWorkResponse = withContext(Dispatchers.IO) { responseFunction() }
    return toResponseResult(netWorkResponse)
}

/**
 * Every outcome becomes a ResponseResult; failures carry the error message, or fallback text when
 * it is null.
 */
fun <T : Any> toResponseResult(netWorkResponse: NetworkResponse<ResponseResult<T>, GenericError>): ResponseResult<T> {
    return when (netWorkResponse) {
        is NetworkResponse.Success -> netWorkResponse.body
        is NetworkResponse.ApiError -> {
            netWorkResponse.body.toResponseResult()
        }
        is NetworkResponse.NetworkError -> ResponseResult<T>(
            message = "${netWorkResponse.error.message ?: "网络异常，请稍后重试！"}"
        )
        is NetworkResponse.UnknownError -> ResponseResult<T>(
            message = "${netWorkResponse.error?.message ?: "网络异常，请稍后重试！"}"
        )
        else -> ResponseResult<T>()
    }
}
