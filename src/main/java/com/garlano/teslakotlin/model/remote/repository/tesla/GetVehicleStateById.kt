/*
 * Adapts the vehicle-state request to take a typed access token.
 */
package com.garlano.teslakotlin.model.remote.repository.tesla

import com.garlano.teslakotlin.model.remote.api.VehiclesAPI
import com.garlano.teslakotlin.model.remote.request.APIBody

/**
 * The token becomes its toString() text, and the id and result pass through getVehicleState
 * unchanged.
 */
suspend fun VehiclesAPI.getVehicleStateById(accessToken: APIBody.AccessToken, id: String) =
    getVehicleState(accessToken.toString(), id)
