/*
 * Forwards a trunk actuation command for one vehicle to the main command API.
 */
package com.garlano.teslakotlin.model.remote.repository.tesla

import com.garlano.teslakotlin.model.remote.api.command.MainCommandAPI
import com.garlano.teslakotlin.model.remote.request.APIBody
import com.garlano.teslakotlin.model.remote.request.command.ActuateTrunkCommand

/**
 * Passes the token's string form, the id and the command unchanged, and returns the call's result
 * as is.
 */
suspend fun toggleTrunk(
        api: MainCommandAPI,
        accessToken: APIBody.AccessToken,
        id: String,
        command: ActuateTrunkCommand
) = api.actuateTrunk(accessToken.toString(), id, command)
