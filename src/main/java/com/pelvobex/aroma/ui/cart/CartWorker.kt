/*
 * Sends cart and coupon actions to RetrofitService and hands each result to a caller-supplied
 * callback. Every request carries the secret key, an action string and the cart id read from
 * SharedPrefUtils. It runs on the io scheduler and delivers on the main thread. Success means the
 * status field in the response body equals HTTP_OK (200). Any other status reports false with
 * whatever payload came back, and a stream error reports false with an empty model. All
 * subscriptions share one lazily created CompositeDisposable, and the setCoupon result is
 * re-parsed through ResPonseDeserializer.
 */
package com.pelvobex.aroma.ui.cart

import android.content.Context
import android.util.Log

import com.pelvobex.aroma.model.servicemodel.CartModel
import com.pelvobex.aroma.model.servicemodel.CouponResponseModel
import com.pelvobex.aroma.model.uimodel.shoponline.CouponResponse
import com.pelvobex.aroma.service.RetrofitService
import com.pelvobex.aroma.utils.Constants
import com.pelvobex.aroma.utils.SharedPrefUtils
import com.google.gson.Gson
import com.google.gson.GsonBuilder

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.io.StringReader
import java.net.HttpURLConnection

import timber.log.Timber

/**
 * The context is used only to build a SharedPrefUtils on each call, so every request reads the
 * cart id stored at that moment.
 */
class CartWorker(val context: Context, val apiAroma: RetrofitService) {

    /**
     * Created on the first request; every subscription from every method below is added here.
     */
    private val compositeDisposable by lazy {
        CompositeDisposable()
    }


    /**
     * Fetches the whole cart; the callback gets the success flag and the returned CartModel.
     */
    fun createLoadCart(
        callbacks: (
            Boolean,
            CartModel
        ) -> Unit
    ) {
        compositeDisposable.add(
            apiAroma.getLoadCart(
                secretkey = Constants.SECRET_KEY,
                status = "loadToCart",
                cartid = SharedPrefUtils(context).cartId.toString()
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // This is the body's own status, not the transport code, so a body with status
                    // 404 still arrives here and reports false along with it.cart.
                    when (it.status) {
                        HttpURLConnection.HTTP_OK -> {
                            callbacks(true, it.cart)
                        }
                        else -> {
                            callbacks(false, it.cart)
                        }
                    }
                    Timber.e("Load Card : ${it.cart}")
                }, {
                    it.stackTrace
                    Timber.e("Load Card : ${it.message}")
                    // An empty CartModel is passed so the callback never receives null on failure.
                    callbacks(false, CartModel())
                })
        )

    }

    /**
     * Fetches the coupon data for the current cart and passes the response model through
     * unchanged.
     */
    fun createGetCoupon(
        callbacks: (
            Boolean,
            CouponResponseModel
        ) -> Unit
    ) {
        compositeDisposable.add(
            apiAroma.getCouponCode(
                secretkey = Constants.SECRET_KEY,
                status = "getCoupon",
                cartid = SharedPrefUtils(context).cartId.toString()
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    when (it.status) {
                        HttpURLConnection.HTTP_OK -> {
                            callbacks(true, it.response)
                        }
                        else -> {
                            callbacks(false, it.response)
                        }
                    }
                }, {
                    it.stackTrace
                    Timber.e("Coupon Error : ${it.message}")
                    // Two empty strings stand in for the response fields when the request itself
                    // fails.
                    callbacks(false, CouponResponseModel("", ""))
                })
        )

    }

    /**
     * Sends the new quantity for one item; on success the callback receives the cart as returned
     * after the edit.
     */
    fun createUpdate(itemId: String, qty: Int, callbacks: (Boolean, CartModel) -> Unit) {
        compositeDisposable.add(
            apiAroma.getUpdateCart(
                secretkey = Constants.SECRET_KEY,
                status = "editToCart",
                cartid = SharedPrefUtils(context).cartId.toString(),
                itemid = itemId,
                qty = qty
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    when (it.status) {
                        HttpURLConnection.HTTP_OK -> {
                            callbacks(true, it.cart)
                        }
                        else -> {
                            callbacks(false, it.cart)
                        }
                    }
                }, {
                    it.stackTrace
                    Timber.e("Update Error : ${it.message}")
                    callbacks(false, CartModel())
                })
        )
    }

    /**
     * The callback gets the success flag, an error message (empty on success) and the parsed
     * CouponResponse.
     */
    fun createSetCoupon(couponCode: String, callbacks: (Boolean, String, CouponResponse) -> Unit) {
        compositeDisposable.add(
            apiAroma.getSetCoupon(
                secretkey = Constants.SECRET_KEY,
                status = "setCoupon",
                cartid = SharedPrefUtils(context).cartId.toString(),
                couponcode = couponCode
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The response is turned back into a JSON string so that the custom
                    // deserializer decides how to read it, whatever type it was first parsed as.
                    val result = Gson().toJson(it.response)

                    when (it.status) {
                        HttpURLConnection.HTTP_OK -> {
                            // If parsing throws, RxJava routes the exception from this handler to
                            // the error handler below, so the caller gets false instead of true.
                            callbacks(true, "", getResponseObjectFromJsonArray(result))
                        }
                        else -> {
                            // On failure the response's string form is used as the message and an
                            // empty CouponResponse is passed.
                            callbacks(false, it.response.toString(), CouponResponse())
                            Log.e("getcoupon", it.response.toString())
                        }

                    }
                }, {
                    it.stackTrace
                    Timber.e("Set Coupon Error : $it")
                    // Throwable.message can be null; orEmpty turns it into an empty string for the
                    // callback.
                    callbacks(false, it.message.orEmpty(), CouponResponse())

                })
        )
    }


    /**
     * Builds a new Gson with ResPonseDeserializer registered for CouponResponse on every call and
     * parses the JSON string with it.
     */
    private fun getResponseObjectFromJsonArray(jsonStr: String): CouponResponse {
        val reader = StringReader(jsonStr)
        val builder = GsonBuilder().serializeNulls()
        builder.registerTypeAdapter(
            CouponResponse::class.java, ResPonseDeserializer()
        )
        val gson = builder.create()

        return gson.fromJson(reader, CouponResponse::class.java)
    }


    /**
     * Clears the coupon on the cart; only the success flag is reported.
     */
    fun createUnsetCoupon(callbacks: (Boolean) -> Unit) {
        compositeDisposable.add(
            apiAroma.getUnsetCoupon(
                secretkey = Constants.SECRET_KEY,
                status = "unsetCoupon",
                cartid = SharedPrefUtils(context).cartId.toString()
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Logs the response and status at error level before branching, on success as
                    // well.
                    Timber.e("${it.response}   || ${it.status}")
                    when (it.status) {
                        HttpURLConnection.HTTP_OK -> {
                            callbacks(true)
                        }
                        else -> {
                            callbacks(false)
                        }
                    }
                }, {
                    it.stackTrace
                    Timber.e("Unset Coupon Error : ${it.message}")
                    callbacks(false)

                })
        )
    }

    /**
     * Removes one item by id. As with the other calls, an error in the stream is logged and
     * reported to the callback as a failure.
     */
    fun createDelete(itemId: String, callbacks: (Boolean, CartModel) -> Unit) {
        compositeDisposable.add(
            apiAroma.getDelete(
                secretkey = Constants.SECRET_KEY,
                status = "deleteToCart",
                cartid = SharedPrefUtils(context).cartId.toString(),
                itemid = itemId
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Same status rule as the other calls: 200 passes the returned cart with true,
                    // anything else passes it with false.
                    when (it.status) {
                        HttpURLConnection.HTTP_OK -> {
                            callbacks(true, it.cart)
                        }
                        else -> {
                            callbacks(false, it.cart)
                        }
                    }
                }, {
                    it.stackTrace
                    Timber.e("Delete Error : ${it.message}")
                    callbacks(false, CartModel())

                })
        )
    }

}
