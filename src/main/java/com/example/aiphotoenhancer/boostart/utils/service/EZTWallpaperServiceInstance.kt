/*
 * Builds one shared Retrofit client for the image API. An OkHttp client with long timeouts,
 * connection retry and full-body logging is paired with a lenient Gson converter, and apiTransform
 * exposes the NewChapterEZTWallpaperService calls. The properties are set up once, in declaration
 * order, when the object is first used.
 */
package com.example.aiphotoenhancer.boostart.utils.service

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object EZTWallpaperServiceInstance {
    /** The API server; the system property `api.baseUrl` points the app at another one (a local stand-in). */
    private val BASE_TRANSFORM = System.getProperty("api.baseUrl", "https://api.service.example/api/v1/")

    /**
     * BODY level logs whole request and response bodies, multipart uploads included, for every
     * call made through this client.
     */
    val loggingInterceptor = HttpLoggingInterceptor().apply {
        level = HttpLoggingInterceptor.Level.BODY
        // Keep the API token out of the logs
        redactHeader("AuthorizationApi")
    }


    val client = OkHttpClient.Builder()
        .readTimeout(120, TimeUnit.SECONDS)
        .connectTimeout(120, TimeUnit.SECONDS)
        .retryOnConnectionFailure(true)
        .addInterceptor(loggingInterceptor)
        .build()

    /**
     * Lenient parsing lets Gson accept JSON that strict mode would reject, such as unquoted names
     * or single-quoted strings.
     */
    private val gson: Gson = GsonBuilder()
        .setLenient()
        .create()

    private val retrofitTransform = Retrofit.Builder()
        .addConverterFactory(GsonConverterFactory.create(gson))
        .baseUrl(BASE_TRANSFORM)
        .client(client)
        .build()

    val apiTransform: NewChapterEZTWallpaperService = retrofitTransform.create(NewChapterEZTWallpaperService::class.java)
}
