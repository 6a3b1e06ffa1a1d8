/*
 * Asks the remote repository to skip to the next playlist track for a vehicle id, running the call
 * through requestIfAuthenticated and turning its server result into a view result.
 */
package com.garlano.teslakotlin.model

import com.garlano.teslakotlin.model.remote.response.APIResponse
import com.garlano.teslakotlin.model.remote.response.GenericViewResult
import com.garlano.teslakotlin.model.remote.response.ServerApiResult
import com.garlano.teslakotlin.model.remote.response.command.GenericCommandResponse
import com.garlano.teslakotlin.model.remote.response.convertToGenericViewResult

internal suspend fun Repository.nextPlaylistTrackRemote(id: String) : GenericViewResult<GenericCommandResponse>? {
    // The id comes from the enclosing function, and the model's token is converted with
    // toAccessTokenFormat before each remote call.
    suspend fun nextPlaylistTrackFromTeslaRep(model : APIResponse.AuthenticateDeviceModel) : ServerApiResult<GenericCommandResponse>? =
        teslaRemoteRepository.nextPlaylistTrack(model.toAccessTokenFormat(), id)

    val response : ServerApiResult<GenericCommandResponse>? = requestIfAuthenticated(::nextPlaylistTrackFromTeslaRep,"Error found while playing next track on playlist")
    // A null response returns null unchanged.
    return response?.convertToGenericViewResult { it }
}
