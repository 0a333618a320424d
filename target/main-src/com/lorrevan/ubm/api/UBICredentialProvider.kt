package com.lorrevan.ubm.api

abstract class UBICredentialProvider(passportToken: String) {

    var passportToken: String = passportToken
        private set

    abstract fun refreshPassportToken(): String?

    /**
     * 刷新本地的Token。
     */
    fun refreshAndUpdateToken(): String? {
        // A null refresh keeps the previous token, but the caller still receives null.
        val token = refreshPassportToken()

        if (token != null) {
            passportToken = token
        }

        return token
    }
}
