package com.pelvobex.aroma.utils

import android.content.Context
import android.net.ConnectivityManager

/**
 * Answers ConnectivityInterceptor's question before each request: is the device online?
 */
class NetworkUtils(private val context: Context) {

    @Suppress("DEPRECATION")
    fun isConnected(): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        // No manager or no active network counts as offline; connected means a link exists, not
        // that a server answers.
        return connectivityManager.activeNetworkInfo?.isConnected == true
    }
}
