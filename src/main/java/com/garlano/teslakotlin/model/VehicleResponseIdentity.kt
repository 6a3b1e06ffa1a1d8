/*
 * Identity function object that returns the given VehicleResponse unchanged, for use as a
 * converter.
 */
package com.garlano.teslakotlin.model

import com.garlano.teslakotlin.model.remote.response.APIResponse.VehicleResponse

internal object VehicleResponseIdentity : (VehicleResponse) -> VehicleResponse {
    override fun invoke(vehicleResponse: VehicleResponse): VehicleResponse = vehicleResponse
}
