/*
 * Observable view-model for the shop screen that holds an RxJava CompositeDisposable, disposing it
 * in unSubscribeFromObservable and dropping it in reset.
 */
package com.pelvobex.aroma.ui.shoponline

import android.app.Activity
import com.pelvobex.aroma.base.BaseViewModel
import io.reactivex.disposables.CompositeDisposable
import java.util.Observable

class ShopOnlineViewModel(val activity: Activity) : Observable(), BaseViewModel {

    private var compositeDisposable: CompositeDisposable? = CompositeDisposable()

    /**
     * Resets the state of the ViewModel
     */
    override fun reset() {
        unSubscribeFromObservable()
        // After reset the container is null, so later unsubscribe calls do nothing.
        compositeDisposable = null
    }

    override fun initializeViews() {

    }

    override fun unSubscribeFromObservable() {
        if (compositeDisposable != null) {
            if (!compositeDisposable!!.isDisposed) {
                compositeDisposable!!.dispose()
            }
        }
    }
}
