/*
 * Fetches full vehicle data. A VehicleDataByIdBlock bound to this request reads its repository and
 * id, requestIfAuthenticated runs that block, and a non-null result is wrapped for the view
 * through the identity mapping.
 */
package com.garlano.teslakotlin.model

import com.garlano.teslakotlin.model.remote.response.APIResponse
import com.garlano.teslakotlin.model.remote.response.GenericViewResult
import com.garlano.teslakotlin.model.remote.response.convertToGenericViewResult

// Requests the full vehicle data while authenticated; null when no server result is available
internal class VehicleDataByIdRequest(val repository: Repository, val id: String) {

    suspend operator fun invoke(): GenericViewResult<APIResponse.VehicleExtendedResponse>? {
        // A new block is built on each call, and its invoke reference is the function
        // requestIfAuthenticated runs with the authenticated device model.
        val block = VehicleDataByIdBlock(this)
        return repository.requestIfAuthenticated(
            block::invoke,
            "Error found while obtaining vehicle data"
        )?.convertToGenericViewResult(VehicleDataByIdIdentity)
    }
}

/**
 * Shorthand that creates and immediately invokes a request for the given id.
 */
internal suspend fun Repository.getVehicleDataByIdRemote(id: String) = VehicleDataByIdRequest(this, id)()
