/*
 * Stores each map place once under its string id, and favorites, recents and a vehicle's home and
 * work links all refer to it by that id.
 */
package com.garlano.teslakotlin.model.local.room.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = DatabaseTable.MapsPlaces)
data class MapsPlace(
        @PrimaryKey @ColumnInfo(name = DatabaseColumn.Id) val id: String,
        @ColumnInfo(name = DatabaseColumn.Name) val name: String,
        @ColumnInfo(name = DatabaseColumn.Address) val address: String,
        @ColumnInfo(name = DatabaseColumn.Latitude) val latitude: Double,
        @ColumnInfo(name = DatabaseColumn.Longitude) val longitude: Double
)
