/*
 * Requests a vehicle's climate state directly with a token taken from the given authentication
 * model.
 */
package com.garlano.teslakotlin.model

import com.garlano.teslakotlin.model.remote.response.APIResponse
import com.garlano.teslakotlin.model.remote.response.ServerApiResult

internal suspend fun Repository.requestClimateStateFromTesla(
    model: APIResponse.AuthenticateDeviceModel,
    id: String
): ServerApiResult<APIResponse.ClimateStateResponse>? {
    // No authentication check happens here; the caller supplies the model.
    return teslaRemoteRepository.getClimateStateById(model.toAccessTokenFormat(), id)
}
