package com.garlano.teslakotlin.model.remote.response

import okhttp3.Headers

internal sealed class GenericViewResult<T> {
    /**
     * Success. [headers] is optional
     * [value] is response body
     */
    class Ok<T : Any>(val value: T,
                      val headers: Headers? = null) : GenericViewResult<T>() {
        override fun toString() = value.toString()
    }

    /**
     * Auth Success. [headers] is optional
     */
    class AuthOk(val headers: Headers? = null) : GenericViewResult<Any>() {
        /**
         * With no headers this returns the string "null".
         */
        override fun toString() = headers.toString()
    }

    /**
     * Fixed to GenericViewResult<Any>, like AuthOk; only Ok keeps the caller's T.
     */
    class Error(override val exception: Throwable) : GenericViewResult<Any>(), ErrorResult {
        override fun toString() = exception.toString()
    }
}
