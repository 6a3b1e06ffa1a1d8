/*
 * Wraps StartHVACFromTeslaRep as a suspend function of the authenticated device model, to match
 * the lambda StartHVACRequest passes to requestIfAuthenticated. Both the call and its nullable
 * result pass straight through.
 */
package com.garlano.teslakotlin.model

import com.garlano.teslakotlin.model.remote.response.APIResponse
import com.garlano.teslakotlin.model.remote.response.ServerApiResult
import com.garlano.teslakotlin.model.remote.response.command.GenericCommandResponse

class StartHVACRequestFunction(private val fromTeslaRep: StartHVACFromTeslaRep) :
    suspend (APIResponse.AuthenticateDeviceModel) -> ServerApiResult<GenericCommandResponse>? {
    override suspend fun invoke(model: APIResponse.AuthenticateDeviceModel): ServerApiResult<GenericCommandResponse>? =
        fromTeslaRep.invoke(model)
}
