package com.lorrevan.ubm.data.model

/**
 * All three ids are non-null, but empty strings are not rejected.
 */
data class TripInfo(
    val userId: String,
    val tripId: String,
    val vid: String
)
