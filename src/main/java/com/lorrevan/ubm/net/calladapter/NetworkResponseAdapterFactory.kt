package com.lorrevan.ubm.net.calladapter

import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import okhttp3.Request
import okhttp3.ResponseBody
import okio.Timeout
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Converter
import retrofit2.Response
import retrofit2.Retrofit

/**
 * Lets a service method return NetworkResponse<S, E>: a decoded body is Success, an HTTP error is
 * ApiError with its body decoded as E, an IOException is NetworkError, anything else UnknownError.
 */
class NetworkResponseAdapterFactory : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        if (getRawType(returnType) != Call::class.java || returnType !is ParameterizedType) return null
        val responseType = getParameterUpperBound(0, returnType)
        if (getRawType(responseType) != NetworkResponse::class.java || responseType !is ParameterizedType) return null
        val successType = getParameterUpperBound(0, responseType)
        val errorConverter = retrofit.nextResponseBodyConverter<Any>(null, getParameterUpperBound(1, responseType), annotations)
        return object : CallAdapter<Any, Call<NetworkResponse<Any, Any>>> {
            override fun responseType() = successType
            override fun adapt(call: Call<Any>): Call<NetworkResponse<Any, Any>> = NetworkResponseCall(call, errorConverter)
        }
    }
}

private class NetworkResponseCall<S : Any, E : Any>(
    private val delegate: Call<S>,
    private val errorConverter: Converter<ResponseBody, E>
) : Call<NetworkResponse<S, E>> {

    override fun enqueue(callback: Callback<NetworkResponse<S, E>>) {
        delegate.enqueue(object : Callback<S> {
            override fun onResponse(call: Call<S>, response: Response<S>) {
                callback.onResponse(this@NetworkResponseCall, Response.success(toNetworkResponse(response)))
            }

            override fun onFailure(call: Call<S>, t: Throwable) {
                val result = if (t is IOException) NetworkResponse.NetworkError(t) else NetworkResponse.UnknownError(t)
                callback.onResponse(this@NetworkResponseCall, Response.success(result))
            }
        })
    }

    private fun toNetworkResponse(response: Response<S>): NetworkResponse<S, E> {
        val body = response.body()
        if (response.isSuccessful) {
            return if (body != null) NetworkResponse.Success(body) else NetworkResponse.UnknownError(null)
        }
        val error = response.errorBody()
        val errorBody = try {
            error?.takeIf { it.contentLength() != 0L }?.let { errorConverter.convert(it) }
        } catch (e: Exception) {
            null
        }
        return if (errorBody != null) NetworkResponse.ApiError(errorBody, response.code()) else NetworkResponse.UnknownError(null)
    }

    override fun clone(): Call<NetworkResponse<S, E>> = NetworkResponseCall(delegate.clone(), errorConverter)
    override fun execute(): Response<NetworkResponse<S, E>> = throw UnsupportedOperationException("NetworkResponseCall is enqueued only")
    override fun isExecuted() = delegate.isExecuted
    override fun cancel() = delegate.cancel()
    override fun isCanceled() = delegate.isCanceled
    override fun request(): Request = delegate.request()
    override fun timeout(): Timeout = delegate.timeout()
}
