package com.garlano.teslakotlin.model.remote.response

import okhttp3.Headers

sealed class GenericViewResult<out T> {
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
    class AuthOk(val headers: Headers? = null) : GenericViewResult<Nothing>() {
        /**
         * With no headers this returns the string "null".
         */
        override fun toString() = headers.toString()
    }

    /**
     * Fixed to GenericViewResult<Nothing>, like AuthOk, so it fits any T; only Ok holds a T.
     */
    class Error(override val exception: Throwable) : GenericViewResult<Nothing>(), ErrorResult {
        override fun toString() = exception.toString()
    }
}
