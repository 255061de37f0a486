/*
 * Keeps the presenter that the activity assigns and a LastActivityWorker built from the given
 * context.
 */
package com.pelvobex.aroma.ui.lastactivity

import android.content.Context

 class LastActivityInteractor(val context: Context) : LastActivityContract.Interactor {
    var presenter: LastActivityPresenter? = null
    private var worker = LastActivityWorker(context)
}
