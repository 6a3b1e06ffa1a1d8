/*
 * Fetches a vehicle's state. A VehicleStateBlock bound to this request reads its repository and
 * id, requestIfAuthenticated runs that block, and a non-null result is wrapped for the view
 * through the identity mapping.
 */
package com.garlano.teslakotlin.model

import com.garlano.teslakotlin.model.remote.response.APIResponse
import com.garlano.teslakotlin.model.remote.response.GenericViewResult
import com.garlano.teslakotlin.model.remote.response.convertToGenericViewResult

// Requests the vehicle state while authenticated; null when no server result is available
internal class VehicleStateRequest(val repository: Repository, val id: String) {

    suspend operator fun invoke(): GenericViewResult<APIResponse.VehicleStateResponse>? {
        // A new block is built on each call, and its invoke reference is what
        // requestIfAuthenticated runs with the device model.
        val block = VehicleStateBlock(this)
        return repository.requestIfAuthenticated(
            block::invoke,
            "Error found while obtaining vehicle state"
        )?.convertToGenericViewResult(VehicleStateIdentity)
    }
}

/**
 * Shorthand that creates and immediately invokes a state request for the given id.
 */
internal suspend fun Repository.getVehicleStateRemote(id: String) = VehicleStateRequest(this, id)()
