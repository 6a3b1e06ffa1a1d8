/*
 * Converts a stored MapsPlace row into a CustomPlace.
 */
package com.garlano.teslakotlin.model.converters

import com.garlano.teslakotlin.model.local.room.entities.MapsPlace
import com.garlano.teslakotlin.model.pojo.CustomPlace

object EntityToPojoConverter {
    /**
     * Passes id, name, address, latitude and longitude straight through, in the constructor's
     * order.
     */
    fun createRecentAndFavorite(recentEntity: MapsPlace): CustomPlace
            = CustomPlace(recentEntity.id, recentEntity.name, recentEntity.address, recentEntity.latitude, recentEntity.longitude )
}
