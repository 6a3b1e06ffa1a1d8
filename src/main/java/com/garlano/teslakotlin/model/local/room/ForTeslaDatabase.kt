/*
 * Declares the Room database at schema version 2 and hands out one DAO for each of its tables:
 * vehicles, map places, favorites, recents and odometer statistics. The companion object gives
 * SingletonHolder a builder lambda. The lambda opens the file named by LOCAL_DATABASE_NAME with
 * the application context, which outlives any single Activity. With
 * fallbackToDestructiveMigration, raising the version without a Migration makes Room drop and
 * recreate every table, so all stored data is lost instead of the open failing.
 */
package com.garlano.teslakotlin.model.local.room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.garlano.teslakotlin.model.local.room.dao.FavoriteMapsPlaceDao
import com.garlano.teslakotlin.model.local.room.dao.MapsPlaceDao
import com.garlano.teslakotlin.model.local.room.dao.RecentMapsPlaceDao
import com.garlano.teslakotlin.model.local.room.dao.StatisticDao
import com.garlano.teslakotlin.model.local.room.dao.VehicleDao
import com.garlano.teslakotlin.model.local.room.entities.FavoriteMapsPlace
import com.garlano.teslakotlin.model.local.room.entities.MapsPlace
import com.garlano.teslakotlin.model.local.room.entities.RecentMapsPlace
import com.garlano.teslakotlin.model.local.room.entities.Statistic
import com.garlano.teslakotlin.model.local.room.entities.Vehicle
import com.garlano.teslakotlin.utils.SingletonHolder

/**
 * ForTeslaDatabase is responsible with retrieving information from local storage
 */
@Database(entities = [Vehicle::class, MapsPlace::class, Statistic::class, FavoriteMapsPlace::class, RecentMapsPlace::class], version = 2)
abstract class ForTeslaDatabase : RoomDatabase() {

    //Here you can declare all your getter methods
    abstract val vehicleDao: VehicleDao
    /**
     * Room generates each DAO's implementation, and each DAO covers one of the entities listed
     * above.
     */
    abstract val mapsPlaceDao: MapsPlaceDao
    abstract val statisticDao: StatisticDao
    abstract val favoriteMapsPlaceDao: FavoriteMapsPlaceDao
    abstract val recentMapsPlaceDao: RecentMapsPlaceDao

    // create a singleton pattern for this database
    companion object : SingletonHolder<ForTeslaDatabase, Context> (
            { context ->
                Room.databaseBuilder(context.applicationContext, ForTeslaDatabase::class.java, ForTeslaDatabase.LOCAL_DATABASE_NAME)
                        .fallbackToDestructiveMigration()
                        .build()
            }
    ) {
        //Here you can declare your local database name
        const val LOCAL_DATABASE_NAME = "for_tesla_local_db"
    }

}
