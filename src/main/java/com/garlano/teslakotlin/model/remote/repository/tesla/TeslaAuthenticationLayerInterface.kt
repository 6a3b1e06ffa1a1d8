package com.garlano.teslakotlin.model.remote.repository.tesla

import com.garlano.teslakotlin.model.remote.response.APIResponse
import com.garlano.teslakotlin.model.remote.response.ServerApiResult

interface TeslaAuthenticationLayerInterface {

    suspend fun logOut(): Boolean

    suspend fun hasAccessToken(): Boolean

    suspend fun getOrUpdateToken(): APIResponse.AuthenticateDeviceModel?

    suspend fun authenticate(email: String? = null, password: String? = null): Boolean

    /**
     * The callback receives the token model, and its result, which may be null, is returned as this
     * call's result type.
     */
    suspend fun <T> requestIfAuthenticated(callback: suspend (APIResponse.AuthenticateDeviceModel) -> ServerApiResult<T>?, message: String): ServerApiResult<T>?
}
