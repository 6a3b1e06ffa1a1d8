/*
 * Sends one seat-heater command for the vehicle named by id through the conditioning API.
 */
package com.garlano.teslakotlin.model.remote.repository.tesla

import com.garlano.teslakotlin.model.remote.api.command.ConditioningControlAPI
import com.garlano.teslakotlin.model.remote.request.APIBody
import com.garlano.teslakotlin.model.remote.request.command.RemoteSeatHeaterCommand

/**
 * The return type is inferred from the API call, and the access token reaches it only as its
 * toString() text.
 */
suspend fun remoteSeatHeaterRequest(
    api: ConditioningControlAPI,
    accessToken: APIBody.AccessToken,
    id: String,
    command: RemoteSeatHeaterCommand
) = api.remoteSeatHeaterRequest(accessToken.toString(), id, command)
