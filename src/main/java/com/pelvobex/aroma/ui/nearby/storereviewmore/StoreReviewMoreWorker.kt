/*
 * Requests the review list from the API on an IO thread and delivers the outcome on the main
 * thread through one callback taking a success flag, a message and a list. A server response
 * passes its own flag, message and list through unchanged. A thrown error is logged and turned
 * into a failure with an empty list. Each subscription is added to a CompositeDisposable that is
 * created on first use.
 */
package com.pelvobex.aroma.ui.nearby.storereviewmore

import android.content.Context
import com.pelvobex.aroma.model.servicemodel.ReviewModel
import com.pelvobex.aroma.service.RetrofitService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class StoreReviewMoreWorker(val context: Context, private val apiService: RetrofitService) {
    private val compositeDisposable: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    fun createReviewList(latitude: String, longitude: String, callbacks: (Boolean, String, List<ReviewModel>) -> Unit) {
        compositeDisposable.add(
            apiService
                .getReviewStoreDetail(1, latitude, longitude)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response ->
                        callbacks(response.isSuccess, response.errMessage, response.reviewList)
                    },
                    { error ->
                        error.stackTrace
                        Timber.e("ReviewList Error: " + error.message)
                        // error.message can be null; orEmpty then passes "" as the message.
                        callbacks(false, error.message.orEmpty(), mutableListOf())
                    }
                )
        )
    }
}
