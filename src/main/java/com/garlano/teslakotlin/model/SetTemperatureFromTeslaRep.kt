package com.garlano.teslakotlin.model

import com.garlano.teslakotlin.model.remote.response.APIResponse
import com.garlano.teslakotlin.model.remote.response.ServerApiResult
import com.garlano.teslakotlin.model.remote.response.command.GenericCommandResponse

/**
 * Argument order is id, then temperature, matching setTemperatureRemote, which passes both straight
 * through.
 */
suspend fun Repository.setTemperatureFromTeslaRep(
    model: APIResponse.AuthenticateDeviceModel,
    id: String,
    temperature: Double
): ServerApiResult<GenericCommandResponse>? {
    // The access token is rebuilt from model on every call.
    return teslaRemoteRepository.setTemperature(
        model.toAccessTokenFormat(),
        id,
        temperature
    )
}
