/*
 * Location helpers. One reads the system setting to tell whether location is on at all. The other
 * asks Google Play services whether the device meets a high-accuracy location request and, if it
 * does not, shows the system dialog to change the settings. The user's answer arrives in the
 * activity's onActivityResult under the given request code.
 */
package com.pelvobex.aroma.utils

import android.app.Activity
import android.content.Context
import android.content.IntentSender
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStatusCodes

class FunctionCustoms {
    fun isLocationEnabled(context: Context): Boolean {
        // LOCATION_MODE exists from KitKat onward. Older releases expose only the
        // allowed-providers list.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            try {
                // Any mode other than off counts as enabled, including device-only or
                // battery-saving modes.
                return Settings.Secure.getInt(context.contentResolver, Settings.Secure.LOCATION_MODE) != Settings.Secure.LOCATION_MODE_OFF
            } catch (e: Settings.SettingNotFoundException) {
                e.printStackTrace()
                return false
            }
        } else {
            val locationProviders = Settings.Secure.getString(
                context.contentResolver,
                Settings.Secure.LOCATION_PROVIDERS_ALLOWED
            )
            // A null or empty providers string means no provider is allowed.
            return !TextUtils.isEmpty(locationProviders)
        }
    }

    /**
     * Returns at once. The settings check finishes later on the result callback.
     */
    fun displayLocationSettingsRequest(activity: Activity, REQUEST_CODE: Int) {
        val googleApiClient = GoogleApiClient.Builder(activity)
            .addApi(LocationServices.API).build()
        googleApiClient.connect()
        val locationRequest = LocationRequest.create()
        locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        // The request wants updates every 10,000 ms and accepts them as often as every 5,000 ms.
        locationRequest.interval = 10000
        locationRequest.fastestInterval = (10000 / 2).toLong()
        val builder = LocationSettingsRequest.Builder().addLocationRequest(locationRequest)
        // Asks the system to show the dialog without a "never" choice.
        builder.setAlwaysShow(true)
        val result = LocationServices.SettingsApi.checkLocationSettings(
            googleApiClient,
            builder.build()
        )
        result.setResultCallback { result ->
            val status = result.status
            // Only RESOLUTION_REQUIRED is acted on. Success and unavailable states leave the UI
            // unchanged.
            when (status.statusCode) {
                LocationSettingsStatusCodes.RESOLUTION_REQUIRED ->
                    try {
                        status.startResolutionForResult(activity, REQUEST_CODE)
                    } catch (ignored: IntentSender.SendIntentException) {
                        Log.i("displayLocation", "PendingIntent unable to execute request.")
                    }
            }
        }
    }
}
