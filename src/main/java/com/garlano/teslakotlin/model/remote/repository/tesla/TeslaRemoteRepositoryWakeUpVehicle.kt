/*
 * Forwards a wake-up request for one vehicle to the main command API.
 */
package com.garlano.teslakotlin.model.remote.repository.tesla

import com.garlano.teslakotlin.model.remote.api.command.MainCommandAPI
import com.garlano.teslakotlin.model.remote.request.APIBody

/**
 * Passes the token as a string with the id and returns the API call's result as is.
 */
suspend fun wakeUpVehicle(
        api: MainCommandAPI,
        accessToken: APIBody.AccessToken,
        id: String
) = api.wakeUpVehicle(accessToken.toString(), id)
