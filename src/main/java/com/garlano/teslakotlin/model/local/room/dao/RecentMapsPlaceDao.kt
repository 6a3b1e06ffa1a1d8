package com.garlano.teslakotlin.model.local.room.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.garlano.teslakotlin.model.local.room.dao.base.BaseDao
import com.garlano.teslakotlin.model.local.room.entities.MapsPlace
import com.garlano.teslakotlin.model.local.room.entities.RecentMapsPlace

@Dao
abstract class RecentMapsPlaceDao : BaseDao<RecentMapsPlace>() {

    @Transaction
    @Query("""
        SELECT maps_places.* FROM maps_places
        INNER JOIN recent_maps_places ON maps_places.id = recent_maps_places.maps_place_id
        WHERE recent_maps_places.vehicle_id = :vehicleId
        ORDER BY recent_maps_places.recent_timestamp DESC
        LIMIT ${Consts.RECENTS_MAX_COUNT}
    """
    )
    /**
     * Returns places newest first. The result is capped at RECENTS_MAX_COUNT rows, even when more
     * recent rows are stored.
     */
    abstract fun getRecentsLiveData(vehicleId: Long): LiveData<List<MapsPlace>>

    @Transaction
    @Query("""
        DELETE FROM recent_maps_places
        WHERE maps_place_id IN
            (SELECT mp.id FROM maps_places mp
            LEFT OUTER JOIN recent_maps_places rmp ON mp.id = rmp.maps_place_id
            WHERE rmp.maps_place_id IS NULL OR rmp.recent_timestamp IS NULL
            ORDER BY rmp.recent_timestamp ASC
            LIMIT MAX((SELECT (count(mp.id) - ${Consts.RECENTS_MAX_COUNT}) FROM maps_places mp
                INNER JOIN recent_maps_places rmp ON mp.id = rmp.maps_place_id), 0))
        """
    )
    /**
     * The LIMIT is the joined row count minus RECENTS_MAX_COUNT, and MAX keeps it from going below
     * 0. A negative LIMIT in SQLite means no limit. For example, 23 rows with a cap of 20 gives
     * LIMIT 3, and 15 rows gives LIMIT 0.
     */
    abstract fun removeExceedingRecentPlaces()

}
