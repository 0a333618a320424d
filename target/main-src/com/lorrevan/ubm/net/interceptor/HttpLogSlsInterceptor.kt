package com.lorrevan.ubm.net.interceptor

import android.annotation.SuppressLint
import com.blankj.utilcode.util.NetworkUtils
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.Response

class HttpLogSlsInterceptor : Interceptor {

    @SuppressLint("MissingPermission")
    override fun intercept(chain: Interceptor.Chain): Response {
        val extraInfo = HashMap<String, Any?>()
        val request = chain.request()
        val requestBody = request.body
        extraInfo["networkType"] = NetworkUtils.getNetworkType().name
        extraInfo["httpReqMethod"] = request.method
        extraInfo["httpReqUrl"] = request.url
        // Falls back to 0 only when there is no body; contentLength can still report -1 when the
        // size is unknown.
        extraInfo["httpReqSize"] = requestBody?.contentLength() ?: 0L
        val start = System.nanoTime()
        val response = try {
            chain.proceed(request)
        } catch (e: Exception) {
            // The failure is recorded and rethrown unchanged, so callers still see it.
            extraInfo["httpException"] = e.message
            throw e
        }
        // Measured with nanoTime, so wall-clock changes don't skew the duration.
        val tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start)
        val responseBody = response.body
        extraInfo["httpRespCode"] = response.code
        extraInfo["httpRespSize"] = responseBody?.contentLength() ?: 0L
        extraInfo["httpTookMs"] = tookMs
        return response
    }
}
