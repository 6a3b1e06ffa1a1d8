/*
 * Keeps each column name as a compile-time constant, usable in annotation arguments and query
 * strings alike; users get the value inlined, so changing one changes the name everywhere it is
 * referenced.
 */
package com.garlano.teslakotlin.model.local.room.entities

/**
 * Column names of the entities, as the DAO queries name them.
 */
object DatabaseColumn {
    const val Id = "id"
    const val VehicleId = "vehicle_id"
    const val HomePlaceId = "home_place_id"
    const val WorkPlaceId = "work_place_id"
    const val MapsPlaceId = "maps_place_id"
    const val Name = "name"
    const val Address = "address"
    const val Latitude = "latitude"
    const val Longitude = "longitude"
    const val StatisticId = "statistic_id"
    const val Timestamp = "timestamp"
    const val OdometerValue = "odometer_value"
    const val FavoriteTimestamp = "favorite_timestamp"
    const val RecentTimestamp = "recent_timestamp"
}
