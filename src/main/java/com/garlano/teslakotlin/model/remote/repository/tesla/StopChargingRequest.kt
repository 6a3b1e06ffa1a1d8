/*
 * Stops charging for the vehicle with the given id via stopCharge, passing the access token as a
 * string and no body.
 */
package com.garlano.teslakotlin.model.remote.repository.tesla

import com.garlano.teslakotlin.model.remote.api.command.ChargingControlAPI
import com.garlano.teslakotlin.model.remote.request.APIBody

internal suspend fun ChargingControlAPI.stopChargingRequest(
        accessToken: APIBody.AccessToken,
        id: String
) =
        stopCharge(accessToken.toString(), id)
