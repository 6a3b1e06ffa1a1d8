/*
 * Returns the extended vehicle response unchanged and serves as the mapping that
 * convertToGenericViewResult applies in VehicleDataByIdRequest.
 */
package com.garlano.teslakotlin.model

import com.garlano.teslakotlin.model.remote.response.APIResponse

internal object VehicleDataByIdIdentity : (APIResponse.VehicleExtendedResponse) -> APIResponse.VehicleExtendedResponse {
    override fun invoke(vehicleExtendedResponse: APIResponse.VehicleExtendedResponse): APIResponse.VehicleExtendedResponse {
        return vehicleExtendedResponse
    }
}
