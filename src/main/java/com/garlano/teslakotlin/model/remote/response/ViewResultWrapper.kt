/*
 * Converts a ServerApiResult into a GenericViewResult for the view layer. Ok and AuthOk map to
 * their view counterparts, and every failure case becomes Error holding only its Throwable, so the
 * Response is dropped.
 */
package com.garlano.teslakotlin.model.remote.response

/**
 * The when has no else branch, so a new ServerApiResult subclass will not compile until a branch
 * is added here.
 */
fun <T, K : Any> ServerApiResult<out T>.convertToGenericViewResult(dataConvertion: (T) -> K): GenericViewResult<K>
        = when(this) {
    is ServerApiResult.Ok<T> -> try {
        // If dataConvertion throws, for example on an unexpected field, the result becomes Error
        // instead of propagating the exception.
        GenericViewResult.Ok(dataConvertion(value), headers)
    } catch (throwable: Throwable) {
        GenericViewResult.Error(throwable)
    }
    is ServerApiResult.AuthOk<T> -> try {
        // No conversion runs here, since AuthOk has no value and only its headers pass through.
        GenericViewResult.AuthOk(headers)
    } catch (throwable: Throwable) {
        GenericViewResult.Error(throwable)
    }
    is ServerApiResult.JSServerError -> GenericViewResult.Error(this.exception)
    is ServerApiResult.EmptyBodyError -> GenericViewResult.Error(this.exception)
    is ServerApiResult.Server2xxCodeError -> GenericViewResult.Error(this.exception)
    is ServerApiResult.ClientNoInternetConnectivityError -> GenericViewResult.Error(this.exception)
    is ServerApiResult.UnauthorizedError -> GenericViewResult.Error(this.exception)
    is ServerApiResult.ServerNon2xxCodeError -> GenericViewResult.Error(this.exception)
    is ServerApiResult.Exception -> GenericViewResult.Error(this.exception)
}
