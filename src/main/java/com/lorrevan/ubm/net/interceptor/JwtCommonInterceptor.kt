/*
 * Adds an X-Token header holding the credential provider's passport token to each outgoing
 * request; with no provider or no token, the request goes out unchanged.
 */
package com.lorrevan.ubm.net.interceptor

import okhttp3.Interceptor
import okhttp3.Response
import scheduler.AlarmScheduler

class JwtCommonInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val requestBuilder = originalRequest.newBuilder()
        AlarmScheduler.context.let {
            requestBuilder.addHeader("X-Token", AlarmScheduler.credentialProvider()?.passportToken ?: return@let)
        }
        return chain.proceed(requestBuilder.build())
    }
}
