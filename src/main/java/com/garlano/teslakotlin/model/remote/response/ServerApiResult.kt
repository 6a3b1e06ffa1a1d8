/*
 * Models the outcome of a remote call as a closed set of cases. Successes carry the OkHttp
 * Response and its headers, and failures carry a Throwable; most failures also keep the Response.
 * Callers branch with an exhaustive when, as the mapper to GenericViewResult does.
 */
package com.garlano.teslakotlin.model.remote.response

import okhttp3.Headers
import okhttp3.Response

/**
 * Because T is covariant, failure cases can extend ServerApiResult<Nothing> and still be assigned
 * to any ServerApiResult<T>.
 */
sealed class ServerApiResult<out T> {

    companion object {
        const val SUCCESS_HTTP_CODE = 200
        const val NO_INTERNET_CONNECTION_CUSTOM_CODE = 460
        const val UNAUTHORIZED_CODE = 401
        /**
         * 302 is the HTTP Found redirect status.
         */
        const val NEW_AUTH_REDIRECT_CODE = 302
    }

    /**
     * Holds the parsed body in value, next to the raw response and its headers.
     */
    class Ok<T>(val value: T, override val response: Response, val headers: Headers) : ServerApiResult<T>(), ResponseResult {

        override fun toString(): String {
            return "ServerApiResult.Ok{value=$value, response=$response}"
        }
    }

    /**
     * Carries no value, so T only lets it fit whatever result type the caller expects.
     */
    class AuthOk<T>(override val response: Response, val headers: Headers) : ServerApiResult<T>(), ResponseResult {

        override fun toString(): String {
            return "ServerApiResult.Auth{headers=$headers, response=$response}"
        }
    }

    class JSServerError(override val exception: Throwable, override val response: Response)
          : ServerApiResult<Nothing>(), ErrorResult, ResponseResult {
        override fun toString(): String {
            return "ServerApiResult.JSServerException{$exception}"
        }
    }

    class EmptyBodyError(override val exception: Throwable, override val response: Response)
        : ServerApiResult<Nothing>(), ErrorResult, ResponseResult {
        override fun toString(): String {
            return "ServerApiResult.EmptyBodyException{$exception}"
        }
    }

    class Server2xxCodeError(override val exception: Throwable, override val response: Response)
        : ServerApiResult<Nothing>(), ErrorResult, ResponseResult {
        override fun toString(): String {
            return "ServerApiResult.Server2XXCodeException{$exception}"
        }
    }

    /**
     * Unlike the server errors, this carries no Response.
     */
    class ClientNoInternetConnectivityError(override val exception: Throwable)
        : ServerApiResult<Nothing>(), ErrorResult {
        override fun toString(): String {
            return "ServerApiResult.ClientNoInternetConnectivity{$exception}"
        }
    }

    /**
     * Has no toString override, so it prints the default object string.
     */
    class UnauthorizedError(override val exception: Throwable)
        : ServerApiResult<Nothing>(), ErrorResult
    
    class ServerNon2xxCodeError(override val exception: Throwable, override val response: Response)
        : ServerApiResult<Nothing>(), ErrorResult, ResponseResult {
        override fun toString(): String {
            return "ServerApiResult.Server2XXCodeException{$exception}"
        }
    }

    /**
     * Inside ServerApiResult this nested name shadows kotlin.Exception, so a plain Exception here
     * means this class.
     */
    class Exception(override val exception: Throwable)
        : ServerApiResult<Nothing>(), ErrorResult {

        override fun toString(): String {
            return "ServerApiResult.Exception{$exception}"
        }
    }
}
