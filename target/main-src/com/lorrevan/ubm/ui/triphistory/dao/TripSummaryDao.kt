package com.lorrevan.ubm.ui.triphistory.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.lorrevan.ubm.ui.triphistory.models.TripHistoryEntity

@Dao
interface TripSummaryDao {
    /**
     * REPLACE overwrites rows with conflicting keys, so re-inserting a list refreshes existing
     * entries.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTripSummary(list: List<TripHistoryEntity>)

    @Query("SELECT * from trip_history_list order by id desc")
    suspend fun allHistoryEntity(): List<TripHistoryEntity>

    @Query("SELECT * from trip_history_list where id = :id")
    suspend fun getTripHistoryListById(id: Int): List<TripHistoryEntity>

    /**
     * Exact match on the combined localTypeAndStartTime column, highest id first.
     */
    @Query("SELECT * from trip_history_list where localTypeAndStartTime = :localType order by id desc")
    suspend fun getLocalSelectedEntity(localType: String): List<TripHistoryEntity>

    @Query("DELETE from trip_history_list")
    suspend fun deleteAll()
}
