/*
 * Fixes a repository, a vehicle id and the wanted max-defrost flag at construction, then works as
 * a suspend function that sends that flag for the vehicle.
 */
package com.garlano.teslakotlin.model

import com.garlano.teslakotlin.model.remote.request.command.MaxDefrostCommand
import com.garlano.teslakotlin.model.remote.response.APIResponse
import com.garlano.teslakotlin.model.remote.response.ServerApiResult
import com.garlano.teslakotlin.model.remote.response.command.GenericCommandResponse

class ToggleMaxDefrostFromTeslaRep(private val repository: Repository, private val id: String, private val value: Boolean) : suspend (APIResponse.AuthenticateDeviceModel) -> ServerApiResult<GenericCommandResponse>? {

    /**
     * Each call builds a new MaxDefrostCommand from the stored flag and passes it with the
     * converted token and the id, returning the nullable result unchanged.
     */
    override suspend operator fun invoke(token: APIResponse.AuthenticateDeviceModel): ServerApiResult<GenericCommandResponse>? =
            repository.teslaRemoteRepository.setMaxDefrost(token.toAccessTokenFormat(), id, MaxDefrostCommand(value))

}
