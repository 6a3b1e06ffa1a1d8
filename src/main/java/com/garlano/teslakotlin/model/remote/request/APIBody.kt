package com.garlano.teslakotlin.model.remote.request

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Request bodies and the token form the vehicle API calls take.
 */
class APIBody {

    /**
     * toString() is the Authorization header value, so every request sends "Bearer <token>".
     */
    data class AccessToken(val accessToken: String?) : Serializable {
        override fun toString() = "Bearer $accessToken"
    }

    /**
     * The hidden fields of the login page plus the credentials; sent as form fields, not JSON.
     */
    data class AuthorizeRequestBody(
        val csrf: String,
        val phase: String,
        val process: String,
        val transactionId: String,
        val cancel: String,
        val username: String,
        val password: String
    ) : Serializable

    /**
     * The authorization code and the PKCE verifier whose S256 challenge the login page was given.
     */
    data class AuthTokenExchangeBody(
        @SerializedName("code") val code: String,
        @SerializedName("code_verifier") val code_verifier: String,
        @SerializedName("grant_type") val grantType: String = "authorization_code",
        @SerializedName("client_id") val clientId: String = "ownerapi",
        @SerializedName("redirect_uri") val redirectUri: String = "https://auth.tesla.com/void/callback"
    ) : Serializable

    /**
     * Exchanges the bearer (sent in the Authorization header) for the vehicle API token.
     */
    data class BearerTokenExchangeBody(
        @SerializedName("client_id") val clientId: String,
        @SerializedName("client_secret") val clientSecret: String,
        @SerializedName("grant_type") val grantType: String = "urn:ietf:params:oauth:grant-type:jwt-bearer"
    ) : Serializable

    data class RefreshBearerTokenExchangeBody(
        @SerializedName("refresh_token") val refreshToken: String,
        @SerializedName("grant_type") val grantType: String = "refresh_token",
        @SerializedName("client_id") val clientId: String = "ownerapi",
        @SerializedName("scope") val scope: String = "openid email offline_access"
    ) : Serializable
}
