/*
 * Returns the vehicle state response unchanged and serves as the mapping that
 * convertToGenericViewResult applies in VehicleStateRequest.
 */
package com.garlano.teslakotlin.model

import com.garlano.teslakotlin.model.remote.response.APIResponse

internal object VehicleStateIdentity : (APIResponse.VehicleStateResponse) -> APIResponse.VehicleStateResponse {
    override fun invoke(vehicleStateResponse: APIResponse.VehicleStateResponse): APIResponse.VehicleStateResponse {
        return vehicleStateResponse
    }
}
