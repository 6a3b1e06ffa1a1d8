/*
 * Tells MainCommandAPI to flash the lights of vehicle id, sending the access token in its string
 * form.
 */
package com.garlano.teslakotlin.model.remote.repository.tesla

import com.garlano.teslakotlin.model.remote.api.command.MainCommandAPI
import com.garlano.teslakotlin.model.remote.request.APIBody

internal suspend fun TeslaRemoteRepository.flashLightsRequest(api: MainCommandAPI, accessToken: APIBody.AccessToken, id: String) =
    api.flashLights(accessToken.toString(), id)
