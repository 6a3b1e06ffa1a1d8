/*
 * Reads and removes a vehicle's favorite places by joining favorite_maps_places link rows to
 * maps_places, while adding favorites goes through BaseDao's insert methods.
 */
package com.garlano.teslakotlin.model.local.room.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.garlano.teslakotlin.model.local.room.dao.base.BaseDao
import com.garlano.teslakotlin.model.local.room.entities.FavoriteMapsPlace
import com.garlano.teslakotlin.model.local.room.entities.MapsPlace

@Dao
abstract class FavoriteMapsPlaceDao : BaseDao<FavoriteMapsPlace>() {

    /**
     * Returns the newest favorite first, and the inner join drops any link row whose maps_place_id
     * has no maps_places row.
     */
    @Transaction
    @Query("""
        SELECT maps_places.* FROM maps_places
        INNER JOIN favorite_maps_places ON maps_places.id = favorite_maps_places.maps_place_id
        WHERE favorite_maps_places.vehicle_id = :vehicleId
        ORDER BY favorite_maps_places.favorite_timestamp DESC
    """
    )
    abstract fun getFavorites(vehicleId: Long): List<MapsPlace>

    /**
     * Runs the same query as getFavorites, but Room re-runs it and emits a new list whenever
     * either joined table changes.
     */
    @Transaction
    @Query("""
        SELECT maps_places.* FROM maps_places
        INNER JOIN favorite_maps_places ON maps_places.id = favorite_maps_places.maps_place_id
        WHERE favorite_maps_places.vehicle_id = :vehicleId
        ORDER BY favorite_maps_places.favorite_timestamp DESC
    """
    )
    abstract fun getFavoritesLiveData(vehicleId: Long): LiveData<List<MapsPlace>>

    /**
     * Deletes only the link row for this vehicle and place, so the MapsPlace row itself stays.
     */
    @Transaction
    @Query("""DELETE FROM favorite_maps_places WHERE vehicle_id = :vehicleId AND maps_place_id = :mapsPlaceId""")
    abstract fun removeFavorite(vehicleId: Long, mapsPlaceId: String)

}
