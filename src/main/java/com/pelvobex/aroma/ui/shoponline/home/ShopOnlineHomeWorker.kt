/*
 * Runs four backend requests for the online shop home screen. Each runs on the IO scheduler and
 * hands its result to a caller-supplied callback on the Android main thread. getHome goes through
 * apiServiceAroma with a fixed key, and the banner, drink recipe and banner-by-id calls go through
 * apiService. Every subscription joins one shared CompositeDisposable, so clear() cancels whatever
 * is still pending. Errors are logged and reported as a false flag with empty or default data
 * instead of being thrown.
 */
package com.pelvobex.aroma.ui.shoponline.home

import android.content.Context
import com.pelvobex.aroma.model.servicemodel.BannerImageModel
import com.pelvobex.aroma.model.servicemodel.BannerModel
import com.pelvobex.aroma.model.servicemodel.DrinkRecipModel
import com.pelvobex.aroma.model.servicemodel.ShopOnlineBannerListModel
import com.pelvobex.aroma.model.servicemodel.ShopOnlineBestSellerListModel
import com.pelvobex.aroma.model.servicemodel.ShopOnlineCategoriesListModel
import com.pelvobex.aroma.service.RetrofitService
import com.pelvobex.aroma.utils.Constants
import com.pelvobex.aroma.utils.SharedPrefUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.net.HttpURLConnection
import timber.log.Timber

class ShopOnlineHomeWorker(val context: Context, private val apiServiceAroma: RetrofitService, private val apiService: RetrofitService) {
    /**
     * Created on the first request or clear(), then shared by every request this worker makes.
     */
    private val compositeDisposable by lazy { CompositeDisposable() }
    /**
     * Read once when the worker is built, so a language change made later is not seen by
     * createDrinkRecipe on this instance.
     */
    val lang = SharedPrefUtils(context).language

    fun createHomePage(callbacks: (Boolean,List<ShopOnlineBannerListModel>?, List<ShopOnlineBestSellerListModel>?,List<ShopOnlineCategoriesListModel>?) -> Unit) {
        Timber.e("createHomePage")
        compositeDisposable.add(
            apiServiceAroma.getHome(Constants.SECRET_KEY).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Status 200 reports the lists; any other status, and any network or parsing
                    // error (fewer than three entries among them), reports failure with none.
                    if (it.status == HttpURLConnection.HTTP_OK)
                        // The lists are taken by position: banners from entry 0, best sellers from
                        // entry 1 and categories from entry 2.
                        callbacks(true,  it.home[0].banner,  it.home[1].bestSeller , it.home[2].categories)
                    else callbacks(false, mutableListOf(), mutableListOf(), mutableListOf())
                }, {
                    it.stackTrace
                    Timber.e("HomePage Error : " + it.message)
                    callbacks(false, mutableListOf(), mutableListOf(), mutableListOf())
                })
        )
    }

    fun createBanner(callbacks: (Boolean,String,BannerModel) -> Unit) {
        compositeDisposable.add(apiService.getBanner().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The flag and message come from the response body, so a response that arrives can
                // still report false.
                callbacks(it.isSuccess, it.errMessage, it)
            }, {
                it.stackTrace
                Timber.e("Banner Error: ${it.message}")
                // The message is the throwable's own, or empty when it has none, and the model
                // wraps a BannerImageModel with id 0 and an empty string.
                callbacks(false, it.message.orEmpty(), BannerModel(BannerImageModel(0, "")))
            }))
    }

    fun createDrinkRecipe(callbacks: (Boolean,String, List<DrinkRecipModel>) -> Unit) {
        compositeDisposable.add(apiService.getDrinkRecipe(lang,1).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                callbacks(it.isSuccess, it.errMessage,it.drinkrecipelist)
            }, {
                it.stackTrace
                Timber.e("DrinkRecip Error : " + it.message)
                callbacks(false, it.message.orEmpty(), mutableListOf())
            }))
    }

    fun createBannerById(bannerId: Int, callbacks: (Boolean, String, BannerImageModel) -> Unit) {
        compositeDisposable.add(apiService.getBannerById(bannerId,1).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Only the inner banner is passed on, not the whole response.
                callbacks(it.isSuccess, it.errMessage, it.banner)
            }, {
                it.stackTrace
                Timber.e("BannerById Error: ${it.message}")
                callbacks(false, it.message.orEmpty(), BannerImageModel(0, ""))
            }))
    }

    fun clear() {
        // Disposes every pending request, so their callbacks are not invoked, but later requests
        // can still be added.
        compositeDisposable.clear()
    }
}
