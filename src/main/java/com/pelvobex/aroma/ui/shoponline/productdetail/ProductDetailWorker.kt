/*
 * Fetches one product's details from the remote service and returns the result through a callback
 * on the main thread. createProductDetail runs the request on an IO thread and reports success
 * only when the response status is HTTP 200. Any other status still passes the returned product,
 * but with a false flag. Each subscription joins a shared disposable set, and clear() cancels all
 * of them, so calling it when the screen goes away stops pending callbacks.
 */
package com.pelvobex.aroma.ui.shoponline.productdetail

import android.content.Context

import com.pelvobex.aroma.model.servicemodel.ProductViewModel
import com.pelvobex.aroma.service.RetrofitService
import com.pelvobex.aroma.utils.Constants

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.net.HttpURLConnection

import timber.log.Timber

class ProductDetailWorker(val context: Context, val apiServiceAroma: RetrofitService) {

    /**
     * Built on first use; clear() empties the set but leaves it usable, so later requests can
     * still be added.
     */
    private val compositeDisposable: CompositeDisposable by lazy { CompositeDisposable() }


    fun createProductDetail(productId : String, callbacks : (isSuccess : Boolean, ProductViewModel) -> Unit) {
        val disposable: Disposable = apiServiceAroma.getProductDetail( Constants.SECRET_KEY,
                                                              productId
                                                            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // For example, a body with status 404 gives callbacks(false, productView), so the
                // caller still receives whatever product the server sent.
                when (it.status) {
                    HttpURLConnection.HTTP_OK -> {
                        callbacks.invoke(true, it.productView)
                    }
                    else -> {
                        callbacks.invoke(false, it.productView)
                    }
                }

            }, {
                // A network or parsing error reports failure with an empty product.
                it.stackTrace
                Timber.e("ProductDetail Error : ${it.message}")
                callbacks.invoke(false, ProductViewModel(listOf(), mapOf(), listOf(), listOf()))
            })
        // Tracked so that clear() can dispose this request if it is still in flight.
        compositeDisposable.add(disposable)
    }

    fun clear() {
        compositeDisposable.clear()
    }


}
