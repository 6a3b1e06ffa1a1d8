/*
 * Fetches a vehicle's climate state by passing requestIfAuthenticated a lambda that calls
 * requestClimateStateFromTesla with the value it receives and this request's vehicle id. A
 * non-null result is wrapped for the view through the identity mapping, so its data keeps the same
 * type.
 */
package com.garlano.teslakotlin.model

import com.garlano.teslakotlin.model.remote.response.APIResponse
import com.garlano.teslakotlin.model.remote.response.GenericViewResult
import com.garlano.teslakotlin.model.remote.response.convertToGenericViewResult

// Requests the vehicle's climate state while authenticated; null when no server result is available
internal class ClimateStateRequest(val repository: Repository, val id: String) {

    suspend operator fun invoke(): GenericViewResult<APIResponse.ClimateStateResponse>? {
        return repository.requestIfAuthenticated(
            { repository.requestClimateStateFromTesla(it, id) },
            "Error found while obtaining vehicle climate state"
        )?.convertToGenericViewResult(ClimateStateIdentity)
    }
}

/**
 * Shorthand that builds a one-off request for the given id and invokes it at once.
 */
internal suspend fun Repository.getVehicleClimateStateRemote(id: String) = ClimateStateRequest(this, id)()
