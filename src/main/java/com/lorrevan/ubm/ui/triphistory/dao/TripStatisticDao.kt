/*
 * Room data-access interface for trip_statistic: inserts with replacement, reads a row by type, or
 * clears every row.
 */
package com.lorrevan.ubm.ui.triphistory.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.lorrevan.ubm.ui.triphistory.models.TripStatisticEntity

@Dao
interface TripStatisticDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTripResult(result: TripStatisticEntity)

    /**
     * Yields null when no stored row has this type.
     */
    @Query("SELECT * from trip_statistic where type = :type")
    suspend fun getTripResultByType(type: Int): TripStatisticEntity?

    @Query("DELETE from trip_statistic")
    suspend fun deleteAll()
}
