/*
 * Checks ErrorCode's code-to-text table through both errorMessage and toMsg, and that a code
 * outside the table, such as 4004, falls back to "undefined error".
 */
package com.lorrevan.ubm.api

import org.junit.Assert.assertEquals
import org.junit.Test

class ErrorCodeTest {

    @Test
    fun eachCodeMapsToItsMessageAndOthersAreUndefined() {
        assertEquals("success", ErrorCode.errorMessage(ErrorCode.success))
        assertEquals("unknown error", ErrorCode.errorMessage(ErrorCode.unknownError))
        assertEquals("no permissions", ErrorCode.errorMessage(ErrorCode.noPermissions))
        assertEquals("failed to upload pb file", ErrorCode.toMsg(ErrorCode.uploadPbFailed))
        assertEquals("no running trip", ErrorCode.toMsg(ErrorCode.noRunningTrip))
        assertEquals("undefined error", ErrorCode.errorMessage(4004))
    }
}
