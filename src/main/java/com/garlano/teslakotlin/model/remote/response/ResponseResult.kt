/*
 * Shared contract for results that keep the raw OkHttp Response they were built from.
 */
package com.garlano.teslakotlin.model.remote.response

import okhttp3.Response

interface ResponseResult {
    val response: Response
}
