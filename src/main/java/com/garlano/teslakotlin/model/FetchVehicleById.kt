/*
 * Wraps the vehicle-by-id request in the authentication check and converts its result into a
 * GenericViewResult.
 */
package com.garlano.teslakotlin.model

import com.garlano.teslakotlin.model.remote.response.APIResponse
import com.garlano.teslakotlin.model.remote.response.GenericViewResult
import com.garlano.teslakotlin.model.remote.response.convertToGenericViewResult

internal suspend fun Repository.getVehicleByIdRemote(id: String) : GenericViewResult<APIResponse.VehicleResponse>? {
    return requestIfAuthenticated(
        callback = { teslaRemoteRepository.getVehicleById(it.toAccessTokenFormat(), id) },
        message = "Error found while obtaining vehicle"
    )?.let {
        // The identity conversion keeps the VehicleResponse unchanged; a null request result skips
        // conversion and returns null.
        it.convertToGenericViewResult(dataConvertion = { it })
    }
}
