/*
 * Adapts the main command API's sharetoVehicle call so callers pass a typed access token, which is
 * turned into its string form.
 */
package com.garlano.teslakotlin.model.remote.repository.tesla

import com.garlano.teslakotlin.model.remote.api.command.MainCommandAPI
import com.garlano.teslakotlin.model.remote.request.APIBody
import com.garlano.teslakotlin.model.remote.request.command.ShareToVehicleCommand

/**
 * Suspends, so it must run in a coroutine; the caller-built command goes through as given.
 */
internal suspend fun MainCommandAPI.shareLocationRequest(accessToken: APIBody.AccessToken,
                                                         id: String,
                                                         command: ShareToVehicleCommand) =
        sharetoVehicle(accessToken.toString(), id, command)
