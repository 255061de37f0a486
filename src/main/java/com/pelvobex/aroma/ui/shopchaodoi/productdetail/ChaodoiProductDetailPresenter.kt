/*
 * Loads one product and its pack sizes with a single getPackSizeChaodoi request, passing a key
 * constant and the product id. A success is split into two view callbacks, and each subscription
 * is added to a lazily created CompositeDisposable.
 */
package com.pelvobex.aroma.ui.shopchaodoi.productdetail

import android.content.Context
import com.pelvobex.aroma.service.RetrofitService
import com.pelvobex.aroma.service.ServiceFactory
import com.pelvobex.aroma.utils.Constants
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class ChaodoiProductDetailPresenter(
		var context: Context,
		val view: ChaodoiProductDetailContract.View
	) : ChaodoiProductDetailContract.Presenter
                             {

	// Built once per presenter from the context given to the constructor.
	val apiService : RetrofitService = ServiceFactory().createChaodoiApis(context)
	private val compositeDisposable: CompositeDisposable by lazy { CompositeDisposable() }
	// Runs the request on the io scheduler and delivers on the main thread; a failure is passed
	// to the view with its message.
	override fun getchaodoiorder(product_id:String) {
		apiService.getPackSizeChaodoi(Constants.SECRET_KEY_CHAODOI,product_id)
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(
				{ success ->
					view.chaodoiproduct(success.chaodoi_list)
					// Delivered after chaodoiproduct, so the view has its product before its pack
					// sizes.
					view.chaodoipacksize(success.packSizeList)
				},
				{ throwable ->
					throwable.stackTrace
					// A throwable with no message reaches the view as an empty string.
					view.chaodoiproductfail(throwable.message.orEmpty())
				}
			).apply{compositeDisposable.addAll(this)}
	}

}
