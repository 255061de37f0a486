/*
 * Runs the cart network calls on an IO thread and delivers each result on the main thread through
 * a callback. createCart requests a new cart with the stored member key and returns the first
 * cart's id. createAddProduct reads the cart id from shared preferences, so that id must be saved
 * first. Only HTTP 201 counts as success, and any other status or error reports false.
 */
package com.pelvobex.aroma.dialog.addcard

import android.content.Context

import com.pelvobex.aroma.model.servicemodel.CartModel
import com.pelvobex.aroma.service.RetrofitService
import com.pelvobex.aroma.utils.Constants
import com.pelvobex.aroma.utils.SharedPrefUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.net.HttpURLConnection

import timber.log.Timber

class AddCartWorker(
    val context: Context,
    val apiAroma: RetrofitService
){

    /**
     * Collects the subscription from each request made by this worker.
     */
    private val compositeDisposable by lazy { CompositeDisposable() }

    fun createCart(callbacks: (isSuccess: Boolean,cartId:String) -> Unit){
        Timber.e(" ,, "+SharedPrefUtils(context).customerId)
        val observable = apiAroma.getCreateCart(
            Constants.SECRET_KEY,
            "createToCart",
            SharedPrefUtils(context).memberKey.toString()
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    when(response.status){
                        HttpURLConnection.HTTP_CREATED -> {
                            // A 201 reply takes the id from the first cart entry; a null list or
                            // id fails the !! check.
                            callbacks(true,response.cart?.first()?.cartid!!)
                        }
                        else -> {
                            callbacks(false,"")
                        }
                    }
                },
                { error ->
                    error.stackTrace
                    Timber.e("CreateCart Error : ${error.message}")
                    // Errors report failure with an empty id, the same result as a non-201 status.
                    callbacks(false, "")
                }
            )
        compositeDisposable.add(observable)
    }

    fun createAddProduct(productId:String,productIdChild:String,qty:Int,option:String,callbacks: (isSuccess: Boolean, cart: CartModel) -> Unit){
        Timber.e("${SharedPrefUtils(context).cartId} ,, $productId ,, $productIdChild ,, $qty ,, $option")
        val observable = apiAroma.getAddProduct(
            Constants.SECRET_KEY,
            "addToCart",
            SharedPrefUtils(context).cartId.toString(),
            productId,
            productIdChild,
            qty,
            option
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    when(response.status){
                        HttpURLConnection.HTTP_CREATED -> {
                            callbacks(true,response.cart)
                        }
                        else -> {
                            // A non-201 status still passes the cart from the response, while the
                            // error path below passes an empty CartModel.
                            callbacks(false,response.cart)
                        }
                    }
                },
                { error ->
                    error.stackTrace
                    Timber.e("Add Product Error : ${error.message}")
                    callbacks(false, CartModel())
                }
            )
        compositeDisposable.add(observable)
    }
}
