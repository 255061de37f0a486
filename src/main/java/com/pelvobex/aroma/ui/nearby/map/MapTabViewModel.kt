/*
 * Keeps a disposable container for the nearby tab and tears it down on request. reset disposes it
 * and then drops it, after which unSubscribeFromObservable does nothing.
 */
package com.pelvobex.aroma.ui.nearby.map

import android.app.Activity
import com.pelvobex.aroma.base.BaseViewModel
import io.reactivex.disposables.CompositeDisposable
import java.util.Observable

class MapTabViewModel(val activitt: Activity) : Observable(), BaseViewModel {
    private var compositeDisposable: CompositeDisposable? = CompositeDisposable()

    override fun initializeViews() {}

    override fun reset() {
        unSubscribeFromObservable()
        compositeDisposable = null
    }

    override fun unSubscribeFromObservable() {
        compositeDisposable?.let {
            if (!it.isDisposed) {
                compositeDisposable?.dispose()
            }
        }
    }
}
