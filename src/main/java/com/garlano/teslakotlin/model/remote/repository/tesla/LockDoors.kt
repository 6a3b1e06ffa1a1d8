/*
 * Adapts the door-lock command to take a typed access token.
 */
package com.garlano.teslakotlin.model.remote.repository.tesla

import com.garlano.teslakotlin.model.remote.api.command.MainCommandAPI
import com.garlano.teslakotlin.model.remote.request.APIBody

/**
 * The same-named call binds to the member with a String token, not back to this extension.
 */
suspend fun MainCommandAPI.lockDoors(accessToken: APIBody.AccessToken, id: String) =
    lockDoors(accessToken.toString(), id)
