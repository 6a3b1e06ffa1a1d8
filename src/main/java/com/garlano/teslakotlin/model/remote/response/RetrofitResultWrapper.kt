/*
 * Runs a suspending Retrofit call and reports its outcome as a value instead of throwing.
 * getResultFromTeslaAPI sorts the Response into ServerApiResult variants by success flag, body
 * presence and status code, and wraps any thrown error in ServerApiResult.Exception.
 * getResultFromTeslaAPIWoResponseBody reduces the same kinds of outcome to a single Boolean.
 */
package com.garlano.teslakotlin.model.remote.response

import com.garlano.teslakotlin.utils.exceptions.NoInternetConnection

import java.net.SocketTimeoutException

import retrofit2.HttpException
import retrofit2.Response

internal suspend fun <T> getResultFromTeslaAPI(
        call: suspend () -> Response<T>): ServerApiResult<T> {
    try {
        val response = call()
        val headers = response.headers()

        response.run {
            // Branches are tried in order, so a code that isSuccessful accepts never reaches the
            // specific code checks below. A null body then splits on whether the code equals
            // SUCCESS_HTTP_CODE.
            when {
                this.isSuccessful -> {
                    val body = this.body()
                    if (body != null) {
                        return ServerApiResult.Ok(body, raw(), headers)
                    } else if (this.code() == ServerApiResult.SUCCESS_HTTP_CODE) {
                        // An empty (null) response body was received
                        // even though the response code was 200
                        val exc = NullPointerException("body is empty")
                        return ServerApiResult.EmptyBodyError(exc, raw())
                    } else {
                        val exc = NullPointerException("Response body is null")
                        return ServerApiResult.Server2xxCodeError(exc, raw())
                    }
                }
                this.code() == ServerApiResult.NEW_AUTH_REDIRECT_CODE -> {
                    return ServerApiResult.AuthOk(raw(), headers)
                }
                this.code() == ServerApiResult.NO_INTERNET_CONNECTION_CUSTOM_CODE -> {
                    // 460 is reported as missing connectivity on the client side
                    val exc = NoInternetConnection()
                    return ServerApiResult.ClientNoInternetConnectivityError(exc)
                }
                this.code() == ServerApiResult.UNAUTHORIZED_CODE -> {
                    val exc = HttpException(this)
                    return ServerApiResult.UnauthorizedError(exc)
                }
                else -> {
                    val exc = HttpException(this)
                    return ServerApiResult.ServerNon2xxCodeError(exc, raw())
                }
            }
        }
    } catch (e: SocketTimeoutException) {
        // A timeout is rewrapped in a plain Throwable that carries only its message, so the
        // original exception type and cause are dropped.
        return ServerApiResult.Exception(Throwable(e.message))
    } catch (e: Throwable) {
        return ServerApiResult.Exception(e)
    }
}

internal suspend fun getResultFromTeslaAPIWoResponseBody(
        call: suspend () -> Response<Unit>): Boolean {
    try {
        val response = call()
        // The response needs both a successful status and exactly SUCCESS_HTTP_CODE, so any other
        // successful code counts as failure. Every thrown error also returns false.
        val isOk = response.isSuccessful && response.code() == ServerApiResult.SUCCESS_HTTP_CODE
        if (isOk) {
            return true
        }
    } catch (e: SocketTimeoutException) {
        return false
    } catch (e: Throwable) {
        return false
    }
    return false
}
