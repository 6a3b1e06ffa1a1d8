/*
 * Reads and updates vehicle rows in the users table and resolves their home and work place ids
 * into MapsPlace rows. Each address has a one-shot getter and a LiveData getter that run the same
 * join. Setting an address rewrites only the id column, so the getters return null until a
 * MapsPlace with that id is stored.
 */
package com.garlano.teslakotlin.model.local.room.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.garlano.teslakotlin.model.local.room.dao.base.BaseDao
import com.garlano.teslakotlin.model.local.room.entities.MapsPlace
import com.garlano.teslakotlin.model.local.room.entities.Vehicle

@Dao
abstract class VehicleDao : BaseDao<Vehicle>() {

    @Transaction
    @Query("SELECT * FROM users")
    abstract fun getAllUsers(): List<Vehicle>

    /**
     * Returns null when no row has this vehicle_id.
     */
    @Transaction
    @Query("SELECT * FROM users WHERE vehicle_id = :vehicleId")
    abstract fun getUserInfo(vehicleId: Long): Vehicle?

    @Transaction
    @Query("""UPDATE users SET home_place_id = :homePlaceId WHERE vehicle_id = :vehicleId""")
    abstract fun updateHomeAddress(vehicleId: Long, homePlaceId: String?)

    @Transaction
    @Query("""UPDATE users SET work_place_id = :workPlaceId WHERE vehicle_id = :vehicleId""")
    abstract fun updateWorkAddress(vehicleId: Long, workPlaceId: String?)

    /**
     * Picks the place whose id equals the vehicle's home_place_id. The WHERE on u.vehicle_id keeps
     * only matched rows, so a null home_place_id or an unknown vehicle yields null.
     */
    @Transaction
    @Query("""SELECT home.* FROM maps_places home
        LEFT JOIN users u ON home.id = u.home_place_id
        WHERE u.vehicle_id = :vehicleId
    """)
    abstract fun getHomeAddress(vehicleId: Long): MapsPlace?

    @Transaction
    @Query("""SELECT home.* FROM maps_places home
        LEFT JOIN users u ON home.id = u.home_place_id
        WHERE u.vehicle_id = :vehicleId
    """)
    abstract fun getHomeAddressLiveData(vehicleId: Long): LiveData<MapsPlace?>

    /**
     * Does the same lookup as the home getters, through work_place_id.
     */
    @Transaction
    @Query("""SELECT work.* FROM maps_places work
        LEFT JOIN users u ON work.id = u.work_place_id
        WHERE u.vehicle_id = :vehicleId
    """)
    abstract fun getWorkAddress(vehicleId: Long): MapsPlace?

    @Transaction
    @Query("""SELECT work.* FROM maps_places work
        LEFT JOIN users u ON work.id = u.work_place_id
        WHERE u.vehicle_id = :vehicleId
    """)
    abstract fun getWorkAddressLiveData(vehicleId: Long): LiveData<MapsPlace?>

}
