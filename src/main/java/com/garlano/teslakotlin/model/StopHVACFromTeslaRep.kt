/*
 * Binds a repository and a vehicle id at construction, then works as a suspend function that sends
 * a stop-HVAC request for that vehicle.
 */
package com.garlano.teslakotlin.model

import com.garlano.teslakotlin.model.remote.response.APIResponse
import com.garlano.teslakotlin.model.remote.response.ServerApiResult
import com.garlano.teslakotlin.model.remote.response.command.GenericCommandResponse

internal class StopHVACFromTeslaRep(private val repository: Repository, private val id: String) : suspend (APIResponse.AuthenticateDeviceModel) -> ServerApiResult<GenericCommandResponse>? {

    /**
     * Each call passes the model's toAccessTokenFormat value and the fixed id to the remote
     * repository, and returns its nullable result as is.
     */
    override suspend operator fun invoke(model: APIResponse.AuthenticateDeviceModel): ServerApiResult<GenericCommandResponse>? =
            repository.teslaRemoteRepository.stopHVAC(model.toAccessTokenFormat(), id)

}
