/*
 * Sends the current cart to two remote checks and passes each answer to the view on the main
 * thread. Each call builds a request from the stored username, the cart items and a constant key,
 * turns it into JSON with Gson, and posts it through the API service on the IO scheduler. A failed
 * call is turned into a negative result for the view rather than thrown. Every subscription is
 * kept in one shared composite disposable until clear() disposes it.
 */
package com.pelvobex.aroma.ui.shopchaodoi.chaodoicart

import android.content.Context
import com.pelvobex.aroma.model.servicemodel.CheckPromotion
import com.pelvobex.aroma.service.RetrofitService
import com.pelvobex.aroma.service.ServiceFactory
import com.pelvobex.aroma.ui.shopchaodoi.chaodoicart.dialogaddproduct.ChaodoiCartContract
import com.pelvobex.aroma.ui.shopchaodoi.chaodoicart.dialogaddproduct.model.ChackCart
import com.pelvobex.aroma.utils.Constants
import com.pelvobex.aroma.utils.SharedPrefUtils
import com.pelvobex.aroma.utils.toRequestBody
import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class ChaodoiCartPresenter(
    context: Context,
    val view: ChaodoiCartContract.View
) : ChaodoiCartContract.Presenter {

    var context: Context
    init {
                this.context= context
    }

    /**
     * Property initializers and init blocks run in declaration order, so the init block above has
     * already set context when this uses it.
     */
    val apiService: RetrofitService = ServiceFactory().createChaodoiApis(this.context)

    /**
     * Lazy, so the container is only created when the first call adds a subscription.
     */
    private val compositeDisposable by lazy {
        CompositeDisposable()
    }

    override fun cart_encrypt(oder_chaodoi:List<ChackCart>) {
        Timber.e( "    "+oder_chaodoi)
        // The address is sent empty; only the username, items and key carry data.
        val chack_cart= Choose(SharedPrefUtils(context).chaodoi_username,
            "", oder_chaodoi, Constants.SECRET_KEY_CHAODOI
        )
        val request=Gson().toJson(chack_cart)
        val disposable = apiService
            .getChooseShipping(request.toRequestBody())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The view receives the saleable flag and its message as the service returned
                // them.
                this.view.checkCart(it.saleable,it.saleable_mes)
            }, {
                it.stackTrace
                // Not saleable, so the view shows the error's message.
                this.view.checkCart("n", it.message.orEmpty())
            })
        // Kept here so that clear() can cancel a request that is still pending.
        compositeDisposable.addAll(disposable)
    }

    override fun cartCheckCoupon(coupon_code: String, oder_chaodoi: List<ChackCart>) {
        Timber.e(oder_chaodoi.toString())
        val cart_coupon=CheckCoupon(SharedPrefUtils(context).chaodoi_username,coupon_code,oder_chaodoi,
            Constants.SECRET_KEY_CHAODOI)
        val request=Gson().toJson(cart_coupon)
        val disposable = apiService
            .getCheckPromotion(request.toRequestBody())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                this.view.checkCoupon(it)
            }, {
                it.stackTrace
                // On failure the view still gets a result: the entered coupon code, false and the
                // error text, with the other fields empty.
                this.view.checkCoupon(CheckPromotion("", coupon_code, false, it.message.orEmpty(), ""))
            })
        compositeDisposable.addAll(disposable)
    }

    fun clear() {
        // clear() disposes the current subscriptions but leaves the container usable for later
        // calls.
        compositeDisposable.clear()
    }

}
