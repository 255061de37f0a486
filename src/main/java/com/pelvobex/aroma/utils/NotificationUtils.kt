/*
 * Keeps on/off notification flags in the default shared preferences. One global flag is stored
 * under "notification" and defaults to on. Each station has its own flag, keyed by the station
 * code itself, and those default to off.
 */
package com.pelvobex.aroma.utils

import android.content.Context
import android.preference.PreferenceManager

object NotificationUtils {

    fun isActive(context: Context?): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("notification", true)
    }

    fun setActive(context: Context?, checked: Boolean) {
        PreferenceManager
            .getDefaultSharedPreferences(context)
            .edit().apply {
                putBoolean("notification", checked)
                // Inside the scope block the receiver is the Editor, so this call is the editor's
                // asynchronous commit, not another Kotlin apply.
                apply()
            }
    }

    /**
     * Any station code never written reads as false, so stations start switched off.
     */
    fun isActiveNotiNearStation(
        context: Context?,
        stationCode: String
    ) =
        PreferenceManager.getDefaultSharedPreferences(context)
            .getBoolean(stationCode, false)


    fun setActiveNearStation(
        context: Context?,
        checked: Boolean,
        stationCode: String
    ) {
        PreferenceManager
            .getDefaultSharedPreferences(context)
            .edit()
            .putBoolean(stationCode, checked)
            .apply()
    }

}
