/*
 * Calls apiService.getNear on the IO scheduler and delivers the outcome on the Android main thread
 * through a three-argument callback. Language and member id come from shared preferences when the
 * worker is constructed. Each subscription is added to a CompositeDisposable. On error the
 * callback gets false, the throwable's message and an empty list.
 */
package com.pelvobex.aroma.ui.nearby.map.map

import android.content.Context
import com.pelvobex.aroma.model.servicemodel.NearStoreModel
import com.pelvobex.aroma.service.RetrofitService
import com.pelvobex.aroma.utils.SharedPrefUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class MapWorker {
    /**
     * lazy, so the container is created on the first createNear call.
     */
    private val compositeDisposable by lazy {
        CompositeDisposable()
    }

    private val lang: Int
    val member: Int


    /**
     * callbacks receives success flag, error message and store list. It runs on the main thread
     * because of observeOn.
     */
    fun createNear(latitude: String, longitude: String, keyStore: String, provinceId : Int, page: Int, callbacks: (Boolean, String, List<NearStoreModel>) -> Unit) {

        val disposable = apiService.getNear(
            lang,
            member,
            latitude,
            longitude,
            keyStore,
            provinceId,
            page

        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    callbacks(response.isSuccess!!, response.errMessage!!, response.storelist!!)
                },
                { throwable ->
                    throwable.stackTrace
                    Timber.e("Near Error : " + throwable.message)
                    // message can be null, and orEmpty turns that into "" so the callback's
                    // non-null String parameter is satisfied.
                    callbacks(false, throwable.message.orEmpty(), mutableListOf())
                }
            )
        // Kept so the request can be disposed along with any others made by this worker.
        compositeDisposable.add(disposable)
    }

    val apiService: RetrofitService
    val context: Context
    constructor(context: Context, apiService: RetrofitService)
    {
        this.context = context
        this.apiService = apiService
        // Both preference values are captured once, so every request from this worker sends the
        // same lang and member.
        this.lang = SharedPrefUtils(context).language
        this.member = SharedPrefUtils(context).memberId
    }
}
