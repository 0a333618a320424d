package com.lorrevan.ubm.data.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Keyed by local trip id. tripID and both flags can change after insert, and the flags default to
 * 0.
 */
@Entity(tableName = "trip_map_table")
data class TripMap(
    @PrimaryKey @ColumnInfo(name = "local_trip_id") val localTripID: String,
    val uid: String,
    @ColumnInfo(name = "trip_id") var tripID: String,
    @ColumnInfo(name = "auto_end") var autoEnd: Int = 0,
    @ColumnInfo(name = "auto_start") var autoStart: Int = 0
)
