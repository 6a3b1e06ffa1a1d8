/*
 * Asks ChargingControlAPI to close the charge port of vehicle id, passing the access token in its
 * string form.
 */
package com.garlano.teslakotlin.model.remote.repository.tesla

import com.garlano.teslakotlin.model.remote.api.command.ChargingControlAPI
import com.garlano.teslakotlin.model.remote.request.APIBody

internal suspend fun TeslaRemoteRepository.closeChargePortRequest(api: ChargingControlAPI, accessToken: APIBody.AccessToken, id: String) =
    api.closeChargePort(accessToken.toString(), id)
