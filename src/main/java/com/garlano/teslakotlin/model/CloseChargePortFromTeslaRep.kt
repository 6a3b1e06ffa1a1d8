/*
 * Sends a close-charge-port command for the vehicle with the given id through the
 * TeslaRemoteRepository, using the receiver's access-token format as the credential.
 */
package com.garlano.teslakotlin.model

import com.garlano.teslakotlin.model.remote.repository.tesla.TeslaRemoteRepository
import com.garlano.teslakotlin.model.remote.response.APIResponse.AuthenticateDeviceModel
import com.garlano.teslakotlin.model.remote.response.ServerApiResult
import com.garlano.teslakotlin.model.remote.response.command.GenericCommandResponse

/**
 * Returns the repository's result as is, which may be null; nothing here checks it.
 */
internal suspend fun AuthenticateDeviceModel.closeChargePortFromTeslaRep(
        teslaRemoteRepository: TeslaRemoteRepository,
        id: String
): ServerApiResult<GenericCommandResponse>? =
        teslaRemoteRepository.closeChargePort(toAccessTokenFormat(), id)
