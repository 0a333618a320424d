package com.lorrevan.ubm.data

/**
 * Holds only a trip id; equality and hashing compare that id.
 */
data class TripIdMsg(val tripId: String)
