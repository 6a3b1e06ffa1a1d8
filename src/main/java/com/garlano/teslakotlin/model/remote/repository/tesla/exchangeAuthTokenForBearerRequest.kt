/*
 * Trades an authorization code for a bearer token: the code and its PKCE verifier are wrapped in
 * an AuthTokenExchangeBody and sent through NewAuthenticationAPI.
 */
package com.garlano.teslakotlin.model.remote.repository.tesla

import com.garlano.teslakotlin.model.remote.api.NewAuthenticationAPI
import com.garlano.teslakotlin.model.remote.request.APIBody

internal suspend fun TeslaRemoteRepository.exchangeAuthTokenForBearerRequest(api: NewAuthenticationAPI, code: String, codeVerifier: String) =
    api.exchangeAuthTokenForBearer(APIBody.AuthTokenExchangeBody(code = code, code_verifier = codeVerifier))
