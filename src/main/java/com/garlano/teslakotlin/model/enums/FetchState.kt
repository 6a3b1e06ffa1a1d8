/*
 * Stages of loading vehicles, waking one and fetching its data, plus NONE.
 */
package com.garlano.teslakotlin.model.enums

enum class FetchState {
    NONE, LOADING_VEHICLES, WAKING_UP_VEHICLE, GET_VEHICLE_DATA
}
