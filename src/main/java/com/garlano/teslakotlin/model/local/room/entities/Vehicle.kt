/*
 * Stores one row per vehicle with the optional ids of its home and work places in maps_places.
 */
package com.garlano.teslakotlin.model.local.room.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Both ids are foreign keys to maps_places with CASCADE, so deleting a place that is a vehicle's
 * home or work also deletes that vehicle row, not just the link.
 */
@Entity(
    tableName = DatabaseTable.Vehicles,
    indices = [Index(
        value = [DatabaseColumn.HomePlaceId, DatabaseColumn.WorkPlaceId]
    )],
    foreignKeys = [
        ForeignKey(
            entity = MapsPlace::class,
            parentColumns = arrayOf(DatabaseColumn.Id),
            childColumns = arrayOf(DatabaseColumn.HomePlaceId),
            onDelete = ForeignKey.CASCADE
        ),
        ForeignKey(
            entity = MapsPlace::class,
            parentColumns = arrayOf(DatabaseColumn.Id),
            childColumns = arrayOf(DatabaseColumn.WorkPlaceId),
            onDelete = ForeignKey.CASCADE
        )
    ]
)
/**
 * Both ids default to null, which means no home or work place is set.
 */
data class Vehicle(
    @PrimaryKey @ColumnInfo(name = DatabaseColumn.VehicleId) val vehicleId: Long,
    @ColumnInfo(name = DatabaseColumn.HomePlaceId) val homePlaceId: String? = null,
    @ColumnInfo(name = DatabaseColumn.WorkPlaceId) val workPlaceId: String? = null
)
