/*
 * OkHttp interceptor that stops each call with NoConnectivityException when NetworkUtils reports
 * no connection, and otherwise passes the request on unchanged.
 */
package com.pelvobex.aroma.custom

import com.pelvobex.aroma.base.excepion.NoConnectivityException
import com.pelvobex.aroma.utils.NetworkUtils

import okhttp3.Interceptor
import okhttp3.Response

class ConnectivityInterceptor(private val networkUtils: NetworkUtils) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        if (!networkUtils.isConnected()) {
            throw NoConnectivityException()
        }
        val request = chain.request()
            .newBuilder()

        return chain.proceed(request.build())
    }
}
