/*
 * Hooks that split interceptor work into online and offline paths, plus a response rewrite for
 * when the cache has nothing.
 */
package com.garlano.teslakotlin.model.remote.api.interceptors.base

import okhttp3.Interceptor
import okhttp3.Response

interface BaseInterceptorListener {

    fun onInternetAvailable(chain: Interceptor.Chain): Response

    fun onInternetUnavailable(chain: Interceptor.Chain): Response

    fun onCacheUnavailable(response: Response): Response

}
