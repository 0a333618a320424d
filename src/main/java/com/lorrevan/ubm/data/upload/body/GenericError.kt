package com.lorrevan.ubm.data.upload.body

/**
 * The body of a failed response: the server's code and message.
 */
data class GenericError(val code: Int = -1, val msg: String? = null) {

    fun <T> toResponseResult() = ResponseResult<T>(code, msg ?: "", null)
}

/** The name the screens use for the same error body. */
typealias ErrorResult = GenericError
