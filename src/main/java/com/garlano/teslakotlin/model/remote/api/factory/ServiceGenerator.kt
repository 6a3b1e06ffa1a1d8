package com.garlano.teslakotlin.model.remote.api.factory

import android.app.Application

import com.garlano.teslakotlin.model.remote.api.interceptors.AuthenticationInterceptor
import com.garlano.teslakotlin.utils.SingletonHolder

import java.io.File
import java.util.concurrent.TimeUnit

import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class ServiceGenerator(private val application: Application) {

    // Shared by every client, since two Cache instances must not use one directory
    private val cache = Cache(File(application.cacheDir, "http-cache"), 10 * 1024 * 1024)

    private fun setClientTimeouts(builder: OkHttpClient.Builder) {
        builder.connectTimeout(15, TimeUnit.SECONDS)
        builder.readTimeout(15, TimeUnit.SECONDS)
        builder.writeTimeout(15, TimeUnit.SECONDS)
    }

    private fun getTeslaClient(): OkHttpClient {
        val logging = HttpLoggingInterceptor()
        // Request line and status only, so tokens and credentials stay out of the log
        logging.level = HttpLoggingInterceptor.Level.BASIC

        val builder = OkHttpClient.Builder()
            .cache(cache)
        setClientTimeouts(builder)
        // Redirects are not followed, so 3xx responses reach the caller with their Location header
        // intact.
        builder.followRedirects(false)
        builder.addInterceptor(logging)
        // As an application interceptor, this runs before the cache, so an offline request is
        // answered from it and never reaches the network. Both interceptors run once per call.
        builder.addInterceptor(AuthenticationInterceptor(application))

        return builder.build()
    }

    fun <S> createService(
        serviceClass: Class<S>,
        baseUrl: String,
        isJsonFormat: Boolean = true
    ): S {
        // Each service gets a separate client, all on the one cache.
        val teslaClient = getTeslaClient()

        val converterFactory = if (isJsonFormat) {
            GsonConverterFactory.create()
        } else {
            ScalarsConverterFactory.create()
        }

        // The system properties tesla.auth.url and tesla.owner.url replace the given hosts.
        val builder = Retrofit.Builder()
            .baseUrl(System.getProperty(if (baseUrl.startsWith("https://auth.")) "tesla.auth.url" else "tesla.owner.url", baseUrl))
            .client(teslaClient)
            .addConverterFactory(converterFactory)

        val retrofit = builder.build()
        return retrofit.create(serviceClass)
    }

    companion object : SingletonHolder<ServiceGenerator, Application>(::ServiceGenerator)
}
