/*
 * Immutable value grouping a user id, a vid and a trip id.
 */
package com.lorrevan.ubm.data.model

data class TripModel(val userId: String, val vid: String, val tripId: String)
