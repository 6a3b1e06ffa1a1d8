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
        WHERE (SELECT count(*) FROM recent_maps_places rmp
            WHERE rmp.vehicle_id = recent_maps_places.vehicle_id
            AND rmp.recent_timestamp > recent_maps_places.recent_timestamp) >= ${Consts.RECENTS_MAX_COUNT}
        """
    )
    /**
     * Keeps each vehicle's RECENTS_MAX_COUNT newest rows: a row goes once that many rows of its
     * vehicle are newer. For example, 23 rows of one vehicle with a cap of 20 lose their 3 oldest,
     * and 15 rows lose none.
     */
    abstract fun removeExceedingRecentPlaces()

}
