/*
 * Opens the charge port of the vehicle named by id: a local adapter calls the remote repository
 * with the access token, requestIfAuthenticated runs it, and the server result is converted for
 * the view.
 */
package com.garlano.teslakotlin.model

import com.garlano.teslakotlin.model.remote.response.APIResponse
import com.garlano.teslakotlin.model.remote.response.GenericViewResult
import com.garlano.teslakotlin.model.remote.response.ServerApiResult
import com.garlano.teslakotlin.model.remote.response.command.GenericCommandResponse
import com.garlano.teslakotlin.model.remote.response.convertToGenericViewResult

internal suspend fun Repository.openChargePortRemote( id : String) : GenericViewResult<GenericCommandResponse>?{
    suspend fun openChargePortFromTeslaRep(model : APIResponse.AuthenticateDeviceModel) : ServerApiResult<GenericCommandResponse>? =
        teslaRemoteRepository.openChargePort(model.toAccessTokenFormat(), id)

    val response : ServerApiResult<GenericCommandResponse>? = requestIfAuthenticated(::openChargePortFromTeslaRep,"Error found while opening charge port")
    // A null response skips conversion and the function returns null; otherwise the identity
    // lambda keeps GenericCommandResponse as the payload.
    return response?.convertToGenericViewResult { it }
}
