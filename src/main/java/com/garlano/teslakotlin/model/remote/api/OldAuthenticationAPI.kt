/*
 * Declares one Retrofit call that posts a JSON body to the host-root token path with a
 * caller-built Authorization value, sent verbatim, and returns a parsed device-authentication
 * model.
 */
package com.garlano.teslakotlin.model.remote.api

import com.garlano.teslakotlin.model.remote.request.APIBody
import com.garlano.teslakotlin.model.remote.response.APIResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

interface OldAuthenticationAPI {

    @POST("/oauth/token")
    @Headers("Content-Type: application/json")
    suspend fun exchangeBearerForAccessToken(
            @Header("Authorization") accessToken: String,
            @Body body: APIBody.BearerTokenExchangeBody
    ): Response<APIResponse.AuthenticateDeviceModel>
}
