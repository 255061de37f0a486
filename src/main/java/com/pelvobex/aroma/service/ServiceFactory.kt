package com.pelvobex.aroma.service

import android.content.Context

import com.pelvobex.aroma.custom.ConnectivityInterceptor
import com.pelvobex.aroma.utils.Constants
import com.pelvobex.aroma.utils.NetworkUtils
import com.google.gson.GsonBuilder

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the RetrofitService for each backend. The base URL is read from Constants each time a
 * service is built, so a changed constant applies to services built afterwards. Every client
 * checks connectivity first (ConnectivityInterceptor), answers through Gson and returns RxJava2
 * Observables.
 */
class ServiceFactory {

    /** Main web service (members, stores, promotions, reviews). */
    fun create(context: Context): RetrofitService = build(context, Constants.URL_APIs)

    /** Profile image upload. */
    fun createUpload(context: Context): RetrofitService = build(context, Constants.URL_APIs_UPLOAD)

    /** Online shop (catalogue and cart). */
    fun createAromaApis(context: Context): RetrofitService = build(context, Constants.URL_APIs_AROMA)

    /** Chaodoi B2B shop. */
    fun createChaodoiApis(context: Context): RetrofitService = build(context, Constants.URL_APIs_CHAODOI)

    /**
     * Builds a new OkHttpClient, Gson and Retrofit on every call; nothing is shared between
     * services.
     */
    private fun build(context: Context, baseUrl: String): RetrofitService {
        // Prefers the application context, so the client does not hold on to an activity.
        val client = OkHttpClient.Builder()
            .addInterceptor(ConnectivityInterceptor(NetworkUtils(context.applicationContext ?: context)))
            .build()
        // Lenient, so replies that are not strict JSON are still parsed.
        val gson = GsonBuilder()
            .setLenient()
            .create()
        // Retrofit rejects a base URL that does not end in "/".
        return Retrofit.Builder()
            // URL_APIs starts with a space, so every base URL is trimmed.
            .baseUrl(baseUrl.trim())
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(RetrofitService::class.java)
    }
}
