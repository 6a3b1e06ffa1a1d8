package com.garlano.teslakotlin.model.local.room.entities

/**
 * Table names of the entities, as the DAO queries name them.
 */
object DatabaseTable {
    const val Vehicles = "users"
    const val MapsPlaces = "maps_places"
    const val Statistic = "statistics"
    const val FavoriteMapsPlaces = "favorite_maps_places"
    const val RecentMapsPlaces = "recent_maps_places"
}
