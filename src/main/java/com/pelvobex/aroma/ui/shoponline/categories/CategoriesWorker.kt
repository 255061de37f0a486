/*
 * Runs the paged product-list request on the io scheduler and delivers the outcome on the main
 * thread through a (success, list) callback. Each subscription joins compositeDisposable, so
 * clear() cancels every in-flight request before its callback fires. The worker stays usable
 * afterwards, because clear() leaves the container open for new subscriptions.
 */
package com.pelvobex.aroma.ui.shoponline.categories

import android.content.Context
import com.pelvobex.aroma.model.servicemodel.ProductCategoryListModel
import com.pelvobex.aroma.service.RetrofitService
import com.pelvobex.aroma.utils.Constants
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.net.HttpURLConnection
import timber.log.Timber

class CategoriesWorker(val context: Context, private val apiServiceAroma: RetrofitService) {

    private val compositeDisposable by lazy { CompositeDisposable() }

    fun createCategoriesView(categoriesId: String, page: Int, callbacks: (Boolean, List<ProductCategoryListModel>) -> Unit) {
        val disposable = apiServiceAroma.getCatalogView(Constants.SECRET_KEY, Constants.STATUS_GET_PRODUCT, categoriesId, page)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Success means the response status equals 200. Any other status still passes the
                // response's category list, flagged false.
                if (it.status == HttpURLConnection.HTTP_OK) {
                    callbacks(true, it.category)
                } else callbacks(false, it.category)
            }, {
                it.stackTrace
                Timber.e("CategoriesView Error: ${it.message}")
                // A network or parsing error yields an empty list flagged false, so the callback
                // always receives a list.
                callbacks(false, mutableListOf())
            })

        // The disposable is kept so clear() can drop it when the screen goes.
        compositeDisposable.add(disposable)
    }

    fun clear() {
        compositeDisposable.clear()
    }

}
