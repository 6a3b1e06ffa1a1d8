/*
 * Sends a start-charge request for one vehicle through the charging control API and builds the
 * command body itself.
 */
package com.garlano.teslakotlin.model.remote.repository.tesla

import com.garlano.teslakotlin.model.remote.api.command.ChargingControlAPI
import com.garlano.teslakotlin.model.remote.request.APIBody
import com.garlano.teslakotlin.model.remote.request.command.StartChargeCommand

internal suspend fun ChargingControlAPI.startChargingRequest(
        accessToken: APIBody.AccessToken,
        id: String
) = run {
    // A new no-argument StartChargeCommand is made on each call, so callers never supply a body.
    val command = StartChargeCommand()
    startCharge(accessToken.toString(), id, command)
}
