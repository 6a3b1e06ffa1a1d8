/*
 * Forwards a charge-limit command for the vehicle named by id to the charging API, which receives
 * the limit value.
 */
package com.garlano.teslakotlin.model.remote.repository.tesla

import com.garlano.teslakotlin.model.remote.api.command.ChargingControlAPI
import com.garlano.teslakotlin.model.remote.request.APIBody
import com.garlano.teslakotlin.model.remote.request.command.SetChargeLimitCommand

/**
 * Returns whatever setChargeLimit returns. The token is sent only as its toString() text.
 */
suspend fun setMaxChargeLimit(
    api: ChargingControlAPI,
    accessToken: APIBody.AccessToken,
    id: String,
    command: SetChargeLimitCommand
) = api.setChargeLimit(accessToken.toString(), id, command)
