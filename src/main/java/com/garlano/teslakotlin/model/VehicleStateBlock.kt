/*
 * Supplies the authenticated call for a VehicleStateRequest: it turns the device model into
 * access-token form and asks the remote repository for the state of that request's vehicle id.
 */
package com.garlano.teslakotlin.model

import com.garlano.teslakotlin.model.remote.response.APIResponse
import com.garlano.teslakotlin.model.remote.response.ServerApiResult

internal class VehicleStateBlock(private val request: VehicleStateRequest) {

    suspend operator fun invoke(model: APIResponse.AuthenticateDeviceModel): ServerApiResult<APIResponse.VehicleStateResponse>? {
        return request.repository.teslaRemoteRepository.getVehicleStateById(
            model.toAccessTokenFormat(),
            request.id
        )
    }
}
