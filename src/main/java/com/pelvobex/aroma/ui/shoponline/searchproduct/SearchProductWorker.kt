/*
 * Runs two catalog requests on an IO thread and delivers their results on the main thread through
 * callbacks. Every subscription is kept in one composite, so clear() can cancel them together.
 * Search responses arrive nested: the first category entry is re-serialized to JSON and parsed as
 * a ProductCatalogViewSearch array. Success depends on the body's status field equalling 200. A
 * network or parsing error reports false with an empty list.
 */
package com.pelvobex.aroma.ui.shoponline.searchproduct

import android.content.Context

import com.pelvobex.aroma.model.servicemodel.ProductCategoryListModel
import com.pelvobex.aroma.service.RetrofitService
import com.pelvobex.aroma.utils.Constants
import com.google.gson.Gson
import com.google.gson.GsonBuilder

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.io.StringReader
import java.net.HttpURLConnection

import timber.log.Timber

class SearchProductWorker(val context: Context, val apiServiceAroma: RetrofitService) {

    /**
     * Created on first use. clear() leaves the composite usable, so requests made after clearing
     * are still tracked.
     */
    private val compositeDisposable: CompositeDisposable by lazy { CompositeDisposable() }

    fun createSearchProduct(keySearch: String, page: Int, callback: (Boolean, List<ProductCatalogViewSearch>) -> Unit) {

        val disposable = apiServiceAroma.getCatalogViewSearch(Constants.SECRET_KEY, Constants.STATUS_GET_PRODUCT_SEARCH, keySearch, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ catalogSearchViewModel ->
                    // The first category entry is re-serialized and parsed as a product array
                    val jsonSearchProductObject = Gson().toJson(catalogSearchViewModel.category.first())
                    // A non-200 status still parses and passes the product list, but flags it
                    // false.
                    if (catalogSearchViewModel.status == HttpURLConnection.HTTP_OK) {
                        callback.invoke(true, getProductObjectFromJsonArray(jsonSearchProductObject))
                    } else {
                        callback.invoke(false, getProductObjectFromJsonArray(jsonSearchProductObject))
                    }
                }, { error ->
                    error.stackTrace
                    // Only the message is logged. The callback still runs with false and an empty
                    // list, so the presenter shows its failure view.
                    Timber.e("SearchProduct: ${error.message}")
                    callback.invoke(false, mutableListOf())
                })
        // Each subscription is kept here until clear() drops them.
        compositeDisposable.add(disposable)
    }

    fun createCategoriesView(categoriesId: String, page: Int, callbacks: (Boolean, List<ProductCategoryListModel>) -> Unit) {

        val disposable = apiServiceAroma.getCatalogView(Constants.SECRET_KEY, Constants.STATUS_GET_PRODUCT, categoriesId, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ productCategoryModel ->
                    if (productCategoryModel.status == HttpURLConnection.HTTP_OK) {
                        // The body's category list is passed on unchanged. The presenter maps each
                        // entry's fields itself.
                        callbacks.invoke(true, productCategoryModel.category)
                    } else {
                        callbacks.invoke(false, productCategoryModel.category)
                    }
                }, { error ->
                    error.stackTrace
                    Timber.e("CategoriesView Error: ${error.message}")
                    // Same failure contract as the search request: false with an empty list.
                    callbacks.invoke(false, mutableListOf())
                })
        compositeDisposable.add(disposable)
    }

    fun clear() {
        // Disposes every tracked request, so pending callbacks never run.
        compositeDisposable.clear()
    }

    private fun getProductObjectFromJsonArray(jsonStr: String): List<ProductCatalogViewSearch> {
        val reader = StringReader(jsonStr)
        val gson = GsonBuilder().serializeNulls()
        // Each array element is built by ProductDeserializer instead of Gson's reflective field
        // mapping.
        gson.registerTypeAdapter(ProductCatalogViewSearch::class.java, ProductDeserializer())
        // The top-level JSON must be an array, because the target type is
        // Array<ProductCatalogViewSearch>.
        val productCatalogViewSearch = gson.create().fromJson(reader, Array<ProductCatalogViewSearch>::class.java)
        return productCatalogViewSearch.toList()
    }

}
