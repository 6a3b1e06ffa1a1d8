/*
 * Adapts the single-vehicle lookup to take a typed access token.
 */
package com.garlano.teslakotlin.model.remote.repository.tesla

import com.garlano.teslakotlin.model.remote.api.VehiclesAPI
import com.garlano.teslakotlin.model.remote.request.APIBody

/**
 * Forwards the token's toString() text and the id unchanged, and the result type follows
 * getVehicle.
 */
suspend fun VehiclesAPI.getVehicleById(accessToken: APIBody.AccessToken, id: String) =
    getVehicle(accessToken.toString(), id)
