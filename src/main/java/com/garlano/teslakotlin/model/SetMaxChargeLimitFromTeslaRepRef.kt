/*
 * Exposes SetMaxChargeLimitFromTeslaRep as a suspend function type, so it can be passed wherever a
 * callback from an authentication model to a server result is expected. Each call is forwarded
 * unchanged.
 */
package com.garlano.teslakotlin.model

import com.garlano.teslakotlin.model.remote.response.APIResponse
import com.garlano.teslakotlin.model.remote.response.ServerApiResult
import com.garlano.teslakotlin.model.remote.response.command.GenericCommandResponse

class SetMaxChargeLimitFromTeslaRepRef(
    private val fromTeslaRep: SetMaxChargeLimitFromTeslaRep
) : suspend (APIResponse.AuthenticateDeviceModel) -> ServerApiResult<GenericCommandResponse>? {
    override suspend operator fun invoke(auth: APIResponse.AuthenticateDeviceModel) = fromTeslaRep.invoke(auth)
}
