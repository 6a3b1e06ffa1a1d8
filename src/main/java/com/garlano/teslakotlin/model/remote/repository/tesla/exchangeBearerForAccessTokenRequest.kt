/*
 * Exchanges a bearer token for an access token via OldAuthenticationAPI; the accessToken parameter
 * is a plain String here, not an APIBody.AccessToken, and the prebuilt body is forwarded
 * unchanged.
 */
package com.garlano.teslakotlin.model.remote.repository.tesla

import com.garlano.teslakotlin.model.remote.api.OldAuthenticationAPI
import com.garlano.teslakotlin.model.remote.request.APIBody

internal suspend fun TeslaRemoteRepository.exchangeBearerForAccessTokenRequest(api: OldAuthenticationAPI,
        accessToken: String, bearerTokenExchangeBody: APIBody.BearerTokenExchangeBody) =
        api.exchangeBearerForAccessToken(accessToken, bearerTokenExchangeBody)
