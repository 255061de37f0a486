package com.pelvobex.aroma.ui.lastactivity

import android.content.Context

/**
 * Presenter of the last-activity screen; it only keeps the activity it reports to.
 */
class LastActivityPresenter(val context: Context) : LastActivityContract.Presenter {

    private var activity: LastActivityActivity? = null

    /**
     * Until this is called, activity stays null.
     */
    fun setActivity(activity: LastActivityActivity) {
        this.activity = activity
    }
}
