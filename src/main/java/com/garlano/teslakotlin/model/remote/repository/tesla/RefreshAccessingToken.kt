/*
 * Hands a refresh-token exchange body to the authentication API and returns that suspending call's
 * result unchanged.
 */
package com.garlano.teslakotlin.model.remote.repository.tesla

import com.garlano.teslakotlin.model.remote.api.NewAuthenticationAPI
import com.garlano.teslakotlin.model.remote.request.APIBody

suspend fun refreshAccessingToken(
    api: NewAuthenticationAPI,
    body: APIBody.RefreshBearerTokenExchangeBody
) = api.exchangeRefreshTokenForBearer(body)
