/*
 * Room data access for the trip_result table, keyed by trip_id. It offers a one-shot suspend
 * lookup, an observable Flow of matching rows, an insert that replaces on conflict, and deletes by
 * trip or of every row.
 */
package com.lorrevan.ubm.ui.tripdetails.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.lorrevan.ubm.ui.tripdetails.models.TripResultEntity

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

@Dao
interface TripResultDao {

    @Query("SELECT * from trip_result where trip_id = :tripId")
    suspend fun getTripResultById(tripId: String): TripResultEntity?

    @Query("SELECT * from trip_result where trip_id = :id")
    fun getTripResultFlow(id: String): Flow<List<TripResultEntity>>

    /**
     * Room re-runs the query on any change to the table, even when this trip's rows are unchanged;
     * distinctUntilChanged drops a list equal to the one before it, comparing with
     * TripResultEntity equality.
     */
    fun getResultFlowData(id: String): Flow<List<TripResultEntity>> {
        return getTripResultFlow(id).distinctUntilChanged()
    }

    /**
     * With REPLACE, inserting a row that conflicts on a key removes the existing row first, so
     * saving a result for the same trip again overwrites it instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTripResult(tripResultEntity: TripResultEntity)

    @Query("DELETE from trip_result where trip_id = :tripId")
    suspend fun deleteByTripId(tripId: String)

    @Query("DELETE from trip_result")
    suspend fun deleteAll()
}
