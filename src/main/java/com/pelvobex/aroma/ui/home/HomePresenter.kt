/*
 * Receives home-screen data from HomeInteractor and forwards it to HomeActivity, converting
 * web-service models into UI items on the way. setHome turns the banner list into Banner items and
 * the best-seller list into BestSeller items, then hands each list to the activity. The Firebase
 * setters pass their models through unchanged. The web-service path dereferences activity with !!,
 * so activity must be set before it runs, while the Firebase setters use ?. and drop results while
 * it is null.
 */
package com.pelvobex.aroma.ui.home

import android.content.Context
import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.model.servicemodel.BannerModel
import com.pelvobex.aroma.model.servicemodel.ShopOnlineBannerListModel
import com.pelvobex.aroma.model.servicemodel.ShopOnlineBestSellerListModel
import com.pelvobex.aroma.model.servicemodel.ShopOnlineCategoriesListModel
import com.pelvobex.aroma.model.uimodel.CategoryFirebaseModel
import com.pelvobex.aroma.model.uimodel.CategoryMainFirebaseModel
import com.pelvobex.aroma.model.uimodel.ChaoDoiFirebaseModel
import com.pelvobex.aroma.model.uimodel.ImageFirebase
import com.pelvobex.aroma.model.uimodel.RecommendFirebaseModel
import com.pelvobex.aroma.model.uimodel.shoponline.Banner
import com.pelvobex.aroma.model.uimodel.shoponline.BestSeller
import timber.log.Timber

class HomePresenter(val context: Context) : HomeContract.Presenter {

    var activity: HomeActivity? = null

    fun showProgress(isShow: Boolean) {
        if (isShow) {
            activity!!.showprogress(true)
        } else {
            activity!!.showprogress(false)
        }
    }

    override fun setHome(
        isSuccess: Boolean, banner: List<ShopOnlineBannerListModel>?,
        bestSeller: List<ShopOnlineBestSellerListModel>?,
        categories: List<ShopOnlineCategoriesListModel>?
    ) {
        // On failure nothing is forwarded and the progress indicator is left as it is.
        if (isSuccess) {
            showProgress(false)

            setBanner(banner)
            setBestSeller(bestSeller)
        }
    }

    /**
     * A null list yields an empty list, and responseBanner is still called with it.
     */
    private fun setBanner(banner: List<ShopOnlineBannerListModel>?) {
        val banners: MutableList<Banner> = mutableListOf()
        banner?.forEach {
            banners.add(
                Banner(
                    it.clickUrl,
                    it.img
                )
            )
        }

        activity!!.responseBanner(banners)
    }

    /**
     * price is passed to BestSeller in its string form; a null bestSeller list still produces a
     * responseBestSeller call with an empty list.
     */
    private fun setBestSeller(bestSeller: List<ShopOnlineBestSellerListModel>?) {
        val data: MutableList<BaseItem> = mutableListOf()
        bestSeller?.forEach {
            data.add(
                BestSeller(
                    it.productId,
                    it.productName,
                    it.price.toString(),
                    it.image
                )
            )
        }
        activity!!.responseBestSeller(data)
    }

    override fun setCategory(model: MutableList<CategoryFirebaseModel>) {
        Timber.e("setCategory -> $model")
        // Logs every category with its index at error level before forwarding.
        model.forEachIndexed { index, item ->
            Timber.e("setCategory forEachIndexed $index-> $item")
        }
        activity?.setCategory(model)
    }

    override fun setCategoryHomeMain(model: MutableList<CategoryMainFirebaseModel>) {
        activity?.setCategoryHomeMain(model)
    }

    override fun setRecommend(model: MutableList<RecommendFirebaseModel>) {
        activity?.setRecommend(model)
    }

    override fun setBanner(isSuccess: Boolean, errorMessage: String, result: BannerModel) {
    }

    override fun setBannerFirebase(model: ImageFirebase) {
        activity?.bannerFirebase(model)
    }

    override fun setChaoDoi(model: ChaoDoiFirebaseModel) {
        activity?.setChaoDoi(model)
    }
}
