/*
 * Holds a CompositeDisposable created at construction. reset disposes it and sets it to null,
 * after which unSubscribeFromObservable finds nothing to dispose.
 */
package com.pelvobex.aroma.ui.nearby

import android.app.Activity

import com.pelvobex.aroma.base.BaseViewModel

import io.reactivex.disposables.CompositeDisposable

import java.util.Observable

class NearByViewModel(val activity: Activity) : Observable(), BaseViewModel {

    private var compositeDisposable: CompositeDisposable? = null


    init {
        compositeDisposable = CompositeDisposable()
    }

    override fun initializeViews() {

    }

    override fun reset() {
        unSubscribeFromObservable()
        compositeDisposable = null
    }

    override fun unSubscribeFromObservable() {
        compositeDisposable?.let {
            // Disposing is skipped when the container is already disposed.
            if (!it.isDisposed)
                compositeDisposable?.dispose()
        }
    }

}
