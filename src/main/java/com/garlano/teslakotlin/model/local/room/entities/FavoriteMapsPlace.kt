/*
 * Links a vehicle to one of its favorite map places and records when it was favorited.
 */
package com.garlano.teslakotlin.model.local.room.entities

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * The composite key allows each place only once per vehicle, so a second insert of the same pair
 * conflicts with the existing row.
 */
@Entity(tableName = DatabaseTable.FavoriteMapsPlaces,
        primaryKeys = [DatabaseColumn.VehicleId, DatabaseColumn.MapsPlaceId])
data class FavoriteMapsPlace(
        @ColumnInfo(name = DatabaseColumn.MapsPlaceId) val mapsPlaceId: String,
        @ColumnInfo(name = DatabaseColumn.VehicleId) val vehicleId: Long,
        @ColumnInfo(name = DatabaseColumn.FavoriteTimestamp) var favoriteTimeStamp: Long
)
