/*
 * Fetches one page of nearby stores from the API and reports the result through a single callback.
 * Each request sends the stored language and member id along with the caller's coordinates,
 * keyword, province and page. The call runs on the IO scheduler, and its result is delivered on
 * the Android main thread. Each subscription is added to a composite disposable that the worker
 * holds.
 */
package com.pelvobex.aroma.ui.nearby.nearbymore

import android.content.Context
import android.util.Log
import com.pelvobex.aroma.model.servicemodel.NearListModel
import com.pelvobex.aroma.model.servicemodel.NearStoreModel
import com.pelvobex.aroma.service.RetrofitService
import com.pelvobex.aroma.utils.SharedPrefUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class NearMoreWorker(val context: Context, val apiService: RetrofitService) {
    private val compositeDisposable: CompositeDisposable by lazy { CompositeDisposable() }
    /**
     * Language and member id are read once, when the worker is built, so later changes to the
     * preferences do not reach this instance.
     */
    private val lang = SharedPrefUtils(context).language
    val member = SharedPrefUtils(context).memberId

    fun createNearMore(
        latitude: String,
        longitude: String,
        keyStore: String,
        provinceId: Int,
        page: Int,
        callbacks: (Boolean, String, List<NearStoreModel>) -> Unit
    ) {
        Log.d("createNearMore", " -> $latitude ," +
                "$longitude ," +
                "$member ," +
                "$keyStore ," +
                "$provinceId")
        val disposable = apiService
            .getNear(lang, member, latitude, longitude, keyStore, provinceId, page)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response: NearListModel ->
                    callbacks(response.isSuccess, response.errMessage, response.storelist)
                },
                { error: Throwable ->
                    error.stackTrace
                    Timber.e("Near Error : " + error.message)
                    // On failure the callback gets false, the error message (or an empty string if
                    // it has none) and an empty list, so callers always receive a non-null list.
                    callbacks(false, error.message.orEmpty(), mutableListOf())
                })
        compositeDisposable.add(disposable)
    }
}
