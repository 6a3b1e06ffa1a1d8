/*
 * Issues a remote-start command for the vehicle named by id through the main command API.
 */
package com.garlano.teslakotlin.model.remote.repository.tesla

import com.garlano.teslakotlin.model.remote.api.command.MainCommandAPI
import com.garlano.teslakotlin.model.remote.request.APIBody
import com.garlano.teslakotlin.model.remote.request.command.RemoteStartCommand

/**
 * Suspends until the API call returns, and gives back its result. The token is passed only as its
 * toString() text.
 */
suspend fun remoteStartCar(
    api: MainCommandAPI,
    accessToken: APIBody.AccessToken,
    id: String,
    command: RemoteStartCommand
) = api.remoteStart(accessToken.toString(), id, command)
