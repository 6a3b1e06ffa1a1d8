/*
 * Adapts the list-all-vehicles request to take a typed access token.
 */
package com.garlano.teslakotlin.model.remote.repository.tesla

import com.garlano.teslakotlin.model.remote.api.VehiclesAPI
import com.garlano.teslakotlin.model.remote.request.APIBody

/**
 * Takes no vehicle id, and the suspend result is whatever getAllVehicles returns.
 */
suspend fun VehiclesAPI.getVehicles(accessToken: APIBody.AccessToken) =
    getAllVehicles(accessToken.toString())
