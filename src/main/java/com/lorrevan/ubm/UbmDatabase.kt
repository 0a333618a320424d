package com.lorrevan.ubm

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.lorrevan.ubm.data.model.TripMap
import dao.TripMapDao

/**
 * The upload's database: which server trip id each locally recorded trip has.
 */
@Database(entities = [TripMap::class], version = 4, exportSchema = false)
abstract class UbmDatabase : RoomDatabase() {

    abstract fun getTripMapDao(): TripMapDao

    companion object {
        @Volatile
        private var instance: UbmDatabase? = null

        @JvmStatic
        fun getDatabase(context: Context): UbmDatabase = instance ?: synchronized(this) {
            instance ?: Room.databaseBuilder(context.applicationContext, UbmDatabase::class.java, "ubm_database")
                .build().also { instance = it }
        }
    }
}
