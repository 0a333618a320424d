package com.lorrevan.ubm.net.interceptor

/**
 * Notified once a token refresh finishes, whether or not it produced a token.
 */
interface OnTokenRefreshListener {
    fun onRefreshed()
}
