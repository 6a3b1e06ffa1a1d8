/*
 * Adapts the charge-port command to take a typed access token.
 */
package com.garlano.teslakotlin.model.remote.repository.tesla

import com.garlano.teslakotlin.model.remote.api.command.ChargingControlAPI
import com.garlano.teslakotlin.model.remote.request.APIBody

/**
 * Resolves to the member overload that takes a String token, so it forwards the call rather than
 * calling itself.
 */
suspend fun ChargingControlAPI.openChargePort(accessToken: APIBody.AccessToken, id: String) =
    openChargePort(accessToken.toString(), id)
