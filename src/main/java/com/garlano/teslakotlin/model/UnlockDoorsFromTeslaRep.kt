/*
 * Sends the unlock-doors command as a suspending function from an authenticated device model to
 * the remote result, reading the repository and vehicle id from the request that owns it.
 */
package com.garlano.teslakotlin.model

import com.garlano.teslakotlin.model.remote.response.APIResponse
import com.garlano.teslakotlin.model.remote.response.ServerApiResult
import com.garlano.teslakotlin.model.remote.response.command.GenericCommandResponse

internal class UnlockDoorsFromTeslaRep(private val request: UnlockDoorsRequest):
    suspend (APIResponse.AuthenticateDeviceModel) -> ServerApiResult<GenericCommandResponse>? {
    /**
     * Whatever unlockDoors returns, null included, is passed back unchanged.
     */
    override suspend fun invoke(model: APIResponse.AuthenticateDeviceModel): ServerApiResult<GenericCommandResponse>? =
        request.repository.teslaRemoteRepository.unlockDoors(model.toAccessTokenFormat(), request.id)
}
