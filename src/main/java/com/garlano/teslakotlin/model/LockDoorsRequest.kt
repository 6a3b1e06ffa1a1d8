/*
 * Sends a lock-doors command for the given vehicle id and returns the command reply as a view
 * result, or null when no server result comes back.
 */
package com.garlano.teslakotlin.model

import com.garlano.teslakotlin.model.remote.response.APIResponse
import com.garlano.teslakotlin.model.remote.response.GenericViewResult
import com.garlano.teslakotlin.model.remote.response.ServerApiResult
import com.garlano.teslakotlin.model.remote.response.command.GenericCommandResponse
import com.garlano.teslakotlin.model.remote.response.convertToGenericViewResult

internal suspend fun Repository.lockDoorsRequest(id : String) : GenericViewResult<GenericCommandResponse>? {
    // Local adapter that captures id, so its only parameter is the device model that
    // requestIfAuthenticated passes in; the model's token is reformatted for the remote call.
    suspend fun lockDoorsFromTeslaRep(model : APIResponse.AuthenticateDeviceModel) : ServerApiResult<GenericCommandResponse>? =
        teslaRemoteRepository.lockDoors(model.toAccessTokenFormat(), id)

    val response : ServerApiResult<GenericCommandResponse>? = requestIfAuthenticated (::lockDoorsFromTeslaRep,"Error found while locking the doors ")
    // The identity lambda keeps GenericCommandResponse as the payload type.
    return response?.convertToGenericViewResult { it }
}
