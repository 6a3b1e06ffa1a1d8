/*
 * OkHttp interceptor choosing a path per request from the app's connectivity flag. Online, the
 * request goes out with a fixed User-Agent. Offline, it is sent as cache-only and accepts an entry
 * up to a day stale, and a cache miss, which OkHttp answers with a 504, is relabelled with the
 * custom no-connection code.
 */
package com.garlano.teslakotlin.model.remote.api.interceptors

import android.app.Application
import com.garlano.teslakotlin.ForTeslaApp
import com.garlano.teslakotlin.model.remote.api.interceptors.base.BaseInterceptorListener
import com.garlano.teslakotlin.model.remote.response.ServerApiResult
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class AuthenticationInterceptor(private val application: Application) :
    Interceptor,
    BaseInterceptorListener {

    private fun isInternetAvailable(): Boolean {
        // Throws ClassCastException if the Application is not a ForTeslaApp.
        return (application as ForTeslaApp).isInternetAvailable
    }

    override fun onInternetAvailable(chain: Interceptor.Chain): Response {
        val request = chain.request()

        return chain.proceed(request.newBuilder()
                // Accept-Encoding is left to OkHttp: it unzips the answer only when it asked for gzip
                .header("User-Agent", "TeslaKotlin")
                .method(request.method, request.body)
                .build())
    }

    override fun onInternetUnavailable(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()

        //-- serve only from cache, accepting entries up to one day stale
        val copyOfChain =
            chain.proceed(originalRequest.newBuilder()
                .header("Cache-Control",
                    "public, only-if-cached, max-stale=86400"
                )
                .build())

        // cacheResponse is null on a miss, so only real cache hits pass through unchanged.
        return if (copyOfChain.cacheResponse != null) copyOfChain else onCacheUnavailable(copyOfChain)
    }

    override fun onCacheUnavailable(response: Response): Response {
        // Keeps headers and body and replaces only the code and message, so callers can detect
        // offline failures by code.
        return response.newBuilder()
            .code(ServerApiResult.NO_INTERNET_CONNECTION_CUSTOM_CODE)
            .message("No Internet Connection")
            .build()
    }

    //-- called both for offline/online
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        return if (!isInternetAvailable()) onInternetUnavailable(chain) else onInternetAvailable(chain)
    }
}
