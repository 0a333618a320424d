package tracker

/**
 * Answers a stop request: the server trip id once the recorded trip is uploaded, or an ErrorCode.
 */
interface TripStopListener {
    fun onTripStopped(tripId: String)

    fun onTripFailed(code: Int, msg: String?)
}
