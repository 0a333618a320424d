package com.lorrevan.ubm.net.exception

/**
 * errorCode mirrors the response's code field, or -1 when it was missing.
 */
class ApiParseException(val errorCode: Int, errorMsg: String) : RuntimeException(errorMsg)
