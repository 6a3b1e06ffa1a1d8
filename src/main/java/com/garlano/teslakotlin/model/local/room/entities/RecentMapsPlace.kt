/*
 * Links a vehicle to a recently used map place, and recentTimestamp orders the recents list and
 * decides which rows RecentMapsPlaceDao's trim query deletes.
 */
package com.garlano.teslakotlin.model.local.room.entities

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * Keeps one row per vehicle and place, so reusing a place conflicts with its existing row.
 */
@Entity(tableName = DatabaseTable.RecentMapsPlaces,
        primaryKeys = [DatabaseColumn.VehicleId, DatabaseColumn.MapsPlaceId])
data class RecentMapsPlace (
        @ColumnInfo(name = DatabaseColumn.MapsPlaceId) val mapsPlaceId: String,
        @ColumnInfo(name = DatabaseColumn.VehicleId) val vehicleId: Long,
        @ColumnInfo(name = DatabaseColumn.RecentTimestamp) var recentTimestamp: Long
)
