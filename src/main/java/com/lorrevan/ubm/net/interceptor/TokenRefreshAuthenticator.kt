/*
 * Answers OkHttp authentication challenges by refreshing the passport token and retrying with the
 * new X-Token header. The first thread to flip isRefreshing performs the refresh. Others register
 * a one-shot OnTokenRefreshListener and block on a latch until the refresh clears the flag and
 * fires the listeners; they then retry with whatever token is stored. A request that was already
 * retried once is given up.
 */
package com.lorrevan.ubm.net.interceptor

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import scheduler.AlarmScheduler

class TokenRefreshAuthenticator : Authenticator {

    companion object {
        private const val MAX_RETRY_TIME = 2
    }

    private val isRefreshing = AtomicBoolean(false)

    private val listeners = CopyOnWriteArrayList<OnTokenRefreshListener>()

    private fun awaitForRefreshTokenCompleted(response: Response): Request? {
        val latch = CountDownLatch(1)
        listeners.add(object : OnTokenRefreshListener {
            override fun onRefreshed() {
                listeners.remove(this)
                latch.countDown()
            }
        })
        // A refresh that ended before the listener was added notifies no one: do not wait for it.
        if (!isRefreshing.get()) latch.countDown()
        try {
            latch.await()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        AlarmScheduler.context.let {
            val token = AlarmScheduler.credentialProvider()?.passportToken ?: return@let
            return response.request
                .newBuilder()
                .removeHeader("X-Token")
                .addHeader("X-Token", token)
                .build()
        }
        return null
    }

    private fun refreshTokenAndRetryRequest(response: Response): Request? {
        val token = AlarmScheduler.context.let {
            AlarmScheduler.credentialProvider()?.refreshAndUpdateToken()
        }
        // The flag is cleared before the listeners fire, so a waiter that still saw it set had
        // already added its listener to the list that the trigger copies, and the wake-up is not
        // lost. This runs whether or not the refresh produced a token.
        isRefreshing.set(false)
        triggerRefreshListeners()
        return if (token == null) null else {
            response
                .request
                .newBuilder()
                .removeHeader("X-Token")
                .addHeader("X-Token", token)
                .build()
        }
    }

    /**
     * 判断是否达到最大重试次数
     */
    private fun retryOut(response: Response): Boolean {
        var result = true
        var retryCount = 1
        var tempResponse: Response? = response
        while (true) {
            val priorResponse = tempResponse?.priorResponse
            if (priorResponse == null) break
            tempResponse = priorResponse
            retryCount++
        }
        // retryCount counts this response plus its priorResponse chain. A first challenge gives 1
        // and is retried; a challenge after that retry gives 2 and returns true, which ends the
        // retries.
        if (retryCount < MAX_RETRY_TIME) {
            result = false
        }
        return result
    }

    private fun triggerRefreshListeners() {
        // listeners remove themselves when notified, so iterate over a copy
        ArrayList(listeners).forEach {
            it.onRefreshed()
        }
    }

    override fun authenticate(route: Route?, response: Response): Request? {
        if (retryOut(response)) return null
        return if (isRefreshing.compareAndSet(false, true)) {
            refreshTokenAndRetryRequest(response)
        } else {
            awaitForRefreshTokenCompleted(response)
        }
    }
}
