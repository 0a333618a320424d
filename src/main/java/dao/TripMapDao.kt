/*
 * Room DAO for trip_map_table, whose queries find rows by local_trip_id or by uid together with
 * trip_id. Every method suspends, and Room builds TripMapDao_Impl from these annotations.
 */
package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.lorrevan.ubm.data.model.TripMap

@Dao
interface TripMapDao {

    @Query("SELECT * FROM trip_map_table WHERE local_trip_id = :localTripId")
    suspend fun getTripsByLocalId(localTripId: String): List<TripMap>

    @Query("SELECT * FROM trip_map_table WHERE uid = :uid AND trip_id = :tripId")
    suspend fun getTrips(uid: String, tripId: String): List<TripMap>

    /**
     * REPLACE overwrites a stored row whose key clashes with the new one instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTrip(trip: TripMap)

    /**
     * The generated update finds the row by local_trip_id; when no row matches, nothing changes
     * and no error is raised.
     */
    @Update
    suspend fun updateTrip(trip: TripMap)

    @Query("DELETE FROM trip_map_table WHERE local_trip_id = :localTripId")
    suspend fun deleteTrip(localTripId: String)
}
