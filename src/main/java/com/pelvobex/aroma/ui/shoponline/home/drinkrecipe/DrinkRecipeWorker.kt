/*
 * Fetches one page of drink recipes in the stored language on an IO thread and hands the result to
 * a callback on the main thread. Each subscription joins one shared CompositeDisposable, so
 * clear() cancels pending requests and the worker stays usable afterward.
 */
package com.pelvobex.aroma.ui.shoponline.home.drinkrecipe

import android.content.Context

import com.pelvobex.aroma.model.servicemodel.DrinkRecipModel
import com.pelvobex.aroma.service.RetrofitService
import com.pelvobex.aroma.utils.SharedPrefUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class DrinkRecipeWorker(val context: Context,
                        val apiService: RetrofitService) {
    /**
     * Read once at construction, so a later language change is not seen by this worker.
     */
    val lang = SharedPrefUtils(context).language
    private val compositeDisposable by lazy { CompositeDisposable() }

    fun createDrinkRecipe(page: Int,
                          callbacks: (success: Boolean, errmsg: String, list: List<DrinkRecipModel>) -> Unit) {

        val disposable: Disposable = apiService.getDrinkRecipe(lang,page)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A server-reported failure also comes through here, with isSuccess false and the
                // server's own message.
                callbacks(it.isSuccess,it.errMessage, it.drinkrecipelist)
            },{
                it.stackTrace
                Timber.e("DrinkRecipe Error : ${it.message}")
                // Any stream error becomes a failure with an empty list, so callers always get a
                // list.
                callbacks(false, it.message.orEmpty(), mutableListOf())
            })
        // Kept so clear() can drop the subscription when the screen goes.
        compositeDisposable.add(disposable)

    }

    fun clear() {
        compositeDisposable.clear()
    }
}
