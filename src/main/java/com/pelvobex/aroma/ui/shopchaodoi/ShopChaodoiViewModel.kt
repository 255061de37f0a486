/*
 * Holds a CompositeDisposable for the shop screen and can notify java.util.Observable observers
 * such as ShopChaodoiActivity. reset disposes the container and then sets it to null. The null
 * check in unSubscribeFromObservable means that calling it again after reset does nothing.
 */
package com.pelvobex.aroma.ui.shopchaodoi

import android.app.Activity

import com.pelvobex.aroma.base.BaseViewModel

import io.reactivex.disposables.CompositeDisposable

import java.util.Observable

class ShopChaodoiViewModel(val activity: Activity) : Observable(), BaseViewModel {
    private var compositeDisposable: CompositeDisposable? = CompositeDisposable()

    override fun initializeViews() {

    }

    override fun reset() {
        unSubscribeFromObservable()
        compositeDisposable = null
    }

    override fun unSubscribeFromObservable() {
        if (compositeDisposable != null && !compositeDisposable!!.isDisposed) {
            compositeDisposable!!.dispose()
        }
    }
}
