/*
 * Declares Retrofit suspend calls for a PKCE authorization-code login on paths resolved from the
 * host root. obtainLoginPage and authorize share one path and the same query defaults. The GET
 * returns the page as text. The POST submits form fields with a Cookie header and returns no body,
 * so its result is read from status and headers. The two token calls send JSON bodies and parse
 * bearer-token responses.
 */
package com.garlano.teslakotlin.model.remote.api

import com.garlano.teslakotlin.model.remote.request.APIBody
import com.garlano.teslakotlin.model.remote.response.APIResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface NewAuthenticationAPI {

    @FormUrlEncoded
    @POST("/oauth2/v3/authorize")
    suspend fun authorize(
            @Header("Cookie") cookie: String,
            @Query("client_id") clientId: String = "ownerapi",
            @Query("code_challenge") codeChallenge: String,
            @Query("code_challenge_method") codeChallengeMethod: String = "S256",
            @Query("redirect_uri") redirectUri: String = "https://auth.tesla.com/void/callback",
            @Query("response_type") responseType: String = "code",
            @Query("scope") scope: String = "openid email offline_access",
            @Query("state") state: String = "ABCD",
            //field
            @Field("_csrf") csrf: String,
            @Field("_phase") phase: String,
            @Field("_process") process: String,
            @Field("transaction_id") transaction_id: String,
            @Field("cancel") cancel: String,
            @Field("identity") identity: String,
            @Field("credential") credential: String
    ): Response<Unit>

    /**
     * The leading slash resolves this path from the host root, ignoring any path in the base URL.
     * S256 declares the challenge as a SHA-256-derived value of a verifier the caller keeps.
     */
    @GET("/oauth2/v3/authorize")
    suspend fun obtainLoginPage(
            @Query("client_id") clientId: String = "ownerapi",
            @Query("code_challenge") codeChallenge: String,
            @Query("code_challenge_method") codeChallengeMethod: String = "S256",
            @Query("redirect_uri") redirectUri: String = "https://auth.tesla.com/void/callback",
            @Query("response_type") responseType: String = "code",
            @Query("scope") scope: String = "openid email offline_access",
            @Query("state") state: String = "ABCD",
    ): Response<String>

    @Headers("Content-Type: application/json")
    @POST("/oauth2/v3/token")
    suspend fun exchangeAuthTokenForBearer(
            @Body body: APIBody.AuthTokenExchangeBody
    ): Response<APIResponse.BearerToken>

    /**
     * This uses the same token path as exchangeAuthTokenForBearer; only the body and response
     * types differ.
     */
    @Headers("Content-Type: application/json")
    @POST("/oauth2/v3/token")
    suspend fun exchangeRefreshTokenForBearer(
            @Body body: APIBody.RefreshBearerTokenExchangeBody
    ): Response<APIResponse.RefreshBearerToken>
}
