/*
 * Returns the climate state response unchanged and serves as the mapping that
 * convertToGenericViewResult applies in ClimateStateRequest.
 */
package com.garlano.teslakotlin.model

import com.garlano.teslakotlin.model.remote.response.APIResponse

internal object ClimateStateIdentity : (APIResponse.ClimateStateResponse) -> APIResponse.ClimateStateResponse {
    override fun invoke(climateStateResponse: APIResponse.ClimateStateResponse): APIResponse.ClimateStateResponse {
        return climateStateResponse
    }
}
