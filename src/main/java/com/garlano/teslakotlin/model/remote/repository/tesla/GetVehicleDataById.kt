/*
 * Adapts the full vehicle-data request to take a typed access token.
 */
package com.garlano.teslakotlin.model.remote.repository.tesla

import com.garlano.teslakotlin.model.remote.api.VehiclesAPI
import com.garlano.teslakotlin.model.remote.request.APIBody

/**
 * Passes the token's toString() text and the id straight through, and nothing is checked or caught
 * here.
 */
suspend fun VehiclesAPI.getVehicleDataById(accessToken: APIBody.AccessToken, id: String) =
    getVehicleData(accessToken.toString(), id)
