/*
 * Sends the start-charging command for one vehicle id. It converts the authenticated device model
 * into access-token form and passes that, with the id, to the remote repository.
 */
package com.garlano.teslakotlin.model

import com.garlano.teslakotlin.model.remote.response.APIResponse
import com.garlano.teslakotlin.model.remote.response.ServerApiResult
import com.garlano.teslakotlin.model.remote.response.command.GenericCommandResponse

class StartChargingFromTeslaRep(private val repository: Repository, private val id: String) {

    suspend fun invoke(model: APIResponse.AuthenticateDeviceModel): ServerApiResult<GenericCommandResponse>? =
        repository.teslaRemoteRepository.startCharging(model.toAccessTokenFormat(), id)


}
