package com.lorrevan.ubm.api

import androidx.annotation.Keep

/**
 * Codes are grouped by leading digit: 1xxx parameters, 2xxx initialisation, 3xxx permissions, 4xxx
 * trip and process errors. 0 is success and 1 is a generic failure.
 */
class ErrorCode {
    @Keep
    companion object {

        const val success = 0

        const val unknownError = 1

        /**
         * 无效的参数。
         */
        const val invalidParam = 1000

        /**
         * SDK未初始化。
         */
        const val sdkNotInitialized = 2000

        /**
         * 没有权限。
         */
        const val noPermissions = 3000

        /**
         * 上传pb文件失败。
         */
        const val uploadPbFailed = 4001

        /**
         * 没有运行中的行程。
         */
        const val noRunningTrip = 4002

        /**
         * SDK 应在主进程中运行。
         */
        const val notRunInMainProcess = 4003

        internal fun toMsg(errorCode: Int) = errorMessage(errorCode)

        /**
         * Any code outside the listed constants, such as 4004, maps to "undefined error". That is
         * a different text from unknownError (1), which gives "unknown error".
         */
        fun errorMessage(errorCode: Int): String {
            return when (errorCode) {
                success -> "success"
                invalidParam -> "invalid param"
                sdkNotInitialized -> "sdk not initialized"
                noPermissions -> "no permissions"
                uploadPbFailed -> "failed to upload pb file"
                noRunningTrip -> "no running trip"
                notRunInMainProcess -> "not run in the main process"
                unknownError -> "unknown error"
                else -> "undefined error"
            }
        }
    }
}
