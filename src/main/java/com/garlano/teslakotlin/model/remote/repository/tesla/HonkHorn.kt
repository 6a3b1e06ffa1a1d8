/*
 * Adapts the horn command to take a typed access token.
 */
package com.garlano.teslakotlin.model.remote.repository.tesla

import com.garlano.teslakotlin.model.remote.api.command.MainCommandAPI
import com.garlano.teslakotlin.model.remote.request.APIBody

/**
 * The inner call resolves to the API member that takes a String token, so this extension does not
 * call itself.
 */
suspend fun MainCommandAPI.honkHorn(accessToken: APIBody.AccessToken, id: String) =
    honkHorn(accessToken.toString(), id)
