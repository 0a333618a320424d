package com.lorrevan.ubm.net.calladapter

import java.io.IOException

/**
 * The outcome of one service call: the decoded body, an error body with its HTTP code, a network
 * failure, or any other failure.
 */
sealed class NetworkResponse<out T : Any, out U : Any> {
    data class Success<T : Any>(val body: T) : NetworkResponse<T, Nothing>()
    data class ApiError<U : Any>(val body: U, val code: Int) : NetworkResponse<Nothing, U>()
    data class NetworkError(val error: IOException) : NetworkResponse<Nothing, Nothing>()
    data class UnknownError(val error: Throwable?) : NetworkResponse<Nothing, Nothing>()
}
