/*
 * Forwards a door unlock request for one vehicle to the main command API.
 */
package com.garlano.teslakotlin.model.remote.repository.tesla

import com.garlano.teslakotlin.model.remote.api.command.MainCommandAPI
import com.garlano.teslakotlin.model.remote.request.APIBody

/**
 * Sends the token's string form with the id and returns the API result unchanged.
 */
suspend fun unlockDoors(
        api: MainCommandAPI,
        accessToken: APIBody.AccessToken,
        id: String
) = api.unlockDoors(accessToken.toString(), id)
