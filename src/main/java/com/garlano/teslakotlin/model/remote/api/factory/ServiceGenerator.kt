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
            .cache(Cache(File(application.cacheDir, "http-cache"), 10 * 1024 * 1024))
        setClientTimeouts(builder)
        // Redirects are not followed, so 3xx responses reach the caller with their Location header
        // intact.
        builder.followRedirects(false)
        builder.addInterceptor(logging)
        // As a network interceptor, this skips cache hits and sees the final request headers. The
        // logging interceptor above runs once per call.
        builder.addNetworkInterceptor(AuthenticationInterceptor(application))

        return builder.build()
    }

    fun <S> createService(
        serviceClass: Class<S>,
        baseUrl: String,
        isJsonFormat: Boolean = true
    ): S {
        // Each service gets a separate client, with its own Cache instance.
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
