/*
 * Reads the shared maps_places table, and writes come from BaseDao.
 */
package com.garlano.teslakotlin.model.local.room.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.garlano.teslakotlin.model.local.room.dao.base.BaseDao
import com.garlano.teslakotlin.model.local.room.entities.MapsPlace

@Dao
abstract class MapsPlaceDao : BaseDao<MapsPlace>() {

    /**
     * Returns every stored place across all vehicles, in no guaranteed order.
     */
    @Transaction
    @Query("SELECT * FROM maps_places")
    abstract fun getAllPlaces(): List<MapsPlace>

}
