package com.garlano.teslakotlin.model.local.room.dao

object Consts {
    /** The cap on recent places in the RecentMapsPlaceDao queries. */
    const val RECENTS_MAX_COUNT = 20
}
