package com.garlano.teslakotlin.model.local.room.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The @Entity annotation informs Room that this class defines an entity.
 * You should provide a name for the table in the database.
 */
@Entity(tableName = DatabaseTable.Statistic)
data class Statistic(
        @PrimaryKey(autoGenerate = true) @ColumnInfo(name = DatabaseColumn.StatisticId) val statisticId: Long,
        @ColumnInfo(name = DatabaseColumn.Timestamp) val timestamp: Long,
        @ColumnInfo(name = DatabaseColumn.OdometerValue) val odometerValue: Double,
        @ColumnInfo(name = DatabaseColumn.VehicleId) val vehicleId: Long
)
