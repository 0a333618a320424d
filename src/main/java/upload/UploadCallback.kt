package upload

/**
 * Result of AlarmScheduler.uploadTrip, on the main thread.
 */
interface UploadCallback {
    fun onFinish(result: String?)

    fun onFail(result: String?)
}
