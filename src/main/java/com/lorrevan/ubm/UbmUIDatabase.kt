package com.lorrevan.ubm

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.lorrevan.ubm.ui.tripdetails.dao.TripResultDao
import com.lorrevan.ubm.ui.tripdetails.models.TripResultEntity
import com.lorrevan.ubm.ui.triphistory.dao.TripStatisticDao
import com.lorrevan.ubm.ui.triphistory.dao.TripSummaryDao
import com.lorrevan.ubm.ui.triphistory.models.TripHistoryEntity
import com.lorrevan.ubm.ui.triphistory.models.TripStatisticEntity

/**
 * The screens' database: trip results (details), trip history pages and statistics (history).
 */
@Database(entities = [TripResultEntity::class, TripHistoryEntity::class, TripStatisticEntity::class], version = 1, exportSchema = false)
abstract class UbmUIDatabase : RoomDatabase() {

    abstract fun getTripResultDao(): TripResultDao

    abstract fun getTripStatisticDao(): TripStatisticDao

    abstract fun getTripSummaryDao(): TripSummaryDao

    companion object {
        @Volatile
        private var instance: UbmUIDatabase? = null

        @JvmStatic
        fun getDatabase(context: Context): UbmUIDatabase = instance ?: synchronized(this) {
            instance ?: Room.databaseBuilder(context.applicationContext, UbmUIDatabase::class.java, "ubm_ui_database")
                .build().also { instance = it }
        }
    }
}
