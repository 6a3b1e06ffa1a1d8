/*
 * Wraps ShareLocationWithCarFromTeslaRep as a suspend function that takes the authenticated device
 * model. This lets it serve as the lambda ShareLocationWithCarRequest hands to
 * requestIfAuthenticated. The model goes straight through, and the nullable result comes back
 * unchanged.
 */
package com.garlano.teslakotlin.model

import com.garlano.teslakotlin.model.remote.response.APIResponse
import com.garlano.teslakotlin.model.remote.response.ServerApiResult
import com.garlano.teslakotlin.model.remote.response.command.GenericCommandResponse

internal class ShareLocationWithCarRequestFunction(private val fromTeslaRep: ShareLocationWithCarFromTeslaRep) :
    suspend (APIResponse.AuthenticateDeviceModel) -> ServerApiResult<GenericCommandResponse>? {
    override suspend fun invoke(model: APIResponse.AuthenticateDeviceModel): ServerApiResult<GenericCommandResponse>? =
        fromTeslaRep.invoke(model)
}
