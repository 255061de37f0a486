/*
 * Loads the shop's products and categories from the remote API and hands them to the View. Each
 * request method builds a Retrofit/RxJava call that runs on the io scheduler and delivers its
 * result on the Android main thread. Each call's Disposable goes into one shared
 * CompositeDisposable, and clear() disposes of every request still pending.
 */
package com.pelvobex.aroma.ui.shopchaodoi.home

import android.content.Context
import com.pelvobex.aroma.service.RetrofitService
import com.pelvobex.aroma.service.ServiceFactory
import com.pelvobex.aroma.utils.Constants
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class ChaodoiShopPresenter(var context: Context, val view: ChaodoiShopContract.View) :ChaodoiShopContract.Presenter{
    /**
     * Built once per presenter from the context passed to the constructor.
     */
    val apiService: RetrofitService = ServiceFactory().createChaodoiApis(context)
    /**
     * Created lazily on the first request. clear() empties it but leaves it usable for later
     * requests.
     */
    private val compositeDisposable: CompositeDisposable by lazy { CompositeDisposable() }

    /**
     * Same endpoint and View callback as getchaodoiorder, but it passes a fixed empty string where
     * that method passes a category id.
     */
    override fun getchaodoiorderforsetsubcate() {
        val result =apiService
            .getChaodoiOrder(
                Constants.SECRET_KEY_CHAODOI,""
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { model ->
                    view.chaodoiproduct(model.chaodoi_product_all,model.chaodoi_category)},
                { e -> e.stackTrace }
            )
        compositeDisposable.addAll(result)
    }

    override fun getchaodoiorder(category_id: String) {
        // Products and categories from one response go to the View together in a single
        // chaodoiproduct call. observeOn makes that call on the main thread while the request
        // itself runs on an io thread.
        val result =apiService
            .getChaodoiOrder(
                Constants.SECRET_KEY_CHAODOI,category_id
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { model ->
                    view.chaodoiproduct(model.chaodoi_product_all,model.chaodoi_category)},
                { e -> e.stackTrace }
            )
        compositeDisposable.addAll(result)
    }

    override fun getchaodoiordercategory() {
        // The response object is passed to the View unchanged as the category list.
        val result =apiService
            .getChaodoiCategory(
                Constants.SECRET_KEY_CHAODOI
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { model ->
                    view.chaodoicategory(model)},
                { e -> e.stackTrace }
            )
        compositeDisposable.addAll(result)
    }

    /**
     * Disposes of pending requests so their callbacks no longer reach the View. The presenter can
     * still start new requests afterward.
     */
    fun clear() {
        compositeDisposable.clear()
    }
}
