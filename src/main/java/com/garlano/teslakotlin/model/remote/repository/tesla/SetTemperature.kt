/*
 * Sends a temperature command for the vehicle named by id through the conditioning API's
 * setTemperatures call.
 */
package com.garlano.teslakotlin.model.remote.repository.tesla

import com.garlano.teslakotlin.model.remote.api.command.ConditioningControlAPI
import com.garlano.teslakotlin.model.remote.request.APIBody
import com.garlano.teslakotlin.model.remote.request.command.SetTemperatureCommand

/**
 * Returns the API call's result unchanged. The access token is turned into text with toString()
 * before it is sent.
 */
suspend fun setTemperature(
    api: ConditioningControlAPI,
    accessToken: APIBody.AccessToken,
    id: String,
    command: SetTemperatureCommand
) = api.setTemperatures(accessToken.toString(), id, command)
