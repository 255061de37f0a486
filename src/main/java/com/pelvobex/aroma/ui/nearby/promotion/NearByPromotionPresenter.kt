/*
 * Turns worker results into UI models and pushes them to the fragment. The fragment must be
 * assigned before any result arrives, because every path uses fragment!!. The interactor calls the
 * set... methods with a success flag, an error message and a service model. On success the model
 * is unpacked; the home-page result is split into a popup and four lists, and each goes to its own
 * fragment method. Failed results go to setShowError with the message.
 */
package com.pelvobex.aroma.ui.nearby.promotion

import android.content.Context

import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.model.servicemodel.BannerImageModel
import com.pelvobex.aroma.model.servicemodel.BannerModel
import com.pelvobex.aroma.model.servicemodel.HomepageModel
import com.pelvobex.aroma.model.servicemodel.NearStoreModel
import com.pelvobex.aroma.model.servicemodel.PopupImgeModel
import com.pelvobex.aroma.model.servicemodel.PromotionListModel
import com.pelvobex.aroma.model.servicemodel.RecomentStoreModel
import com.pelvobex.aroma.model.servicemodel.ReviewModel
import com.pelvobex.aroma.model.uimodel.NearBy
import com.pelvobex.aroma.model.uimodel.PopupImage
import com.pelvobex.aroma.model.uimodel.PromotionNearBy
import com.pelvobex.aroma.model.uimodel.Recommended
import com.pelvobex.aroma.model.uimodel.Review

class NearByPromotionPresenter(val context: Context) : NearByPromotionContract.Presenter {

    /**
     * Must be non-null whenever a result callback or showProgress call arrives, or the !!
     * dereference throws.
     */
    var fragment: NearByPromotionFragment? = null

    //banner
    override fun setBanner(isSuccess: Boolean, errorMessage: String, result: BannerModel) {
        // Only the banner list inside the model is passed on, not the model itself.
        if (isSuccess) {
            fragment!!.responseBanner(result.banner)
        } else {
            setShowError(errorMessage)
        }
    }

    /**
     * On success the popup and four lists are pushed to the fragment in this fixed order, after
     * hiding progress; on failure nothing is shown, progress having been hidden by the interactor.
     */
    override fun setPromotionNearByToModel(isSuccess: Boolean, errorMessage: String, result: HomepageModel) {
        if (isSuccess) {
            showProgress(false)
            setPopUp(result.popupImage)
            setNearBy(result.nearStore) //class near by
            setPromotionList(result.promotionList) //class promotion
            setRecommendedStore(result.recomentStore)//class recomened
            setReview(result.review)
        } else {
            setShowError(errorMessage)
        }
    }

    /**
     * Only the banner id and image are copied into the UI model.
     */
    private fun setPopUp(popupImage: PopupImgeModel) {
        val data = PopupImage(
                popupImage.bannerId,
                popupImage.image
        )
        fragment!!.responsePopup(data)
    }

    /**
     * Maps each store to a NearBy and keeps the input order. An empty input still sends an empty
     * list, so the fragment gets this call on every successful result. Unlike the other three
     * lists, this one is typed as NearBy rather than BaseItem.
     */
    private fun setNearBy(nearStore: List<NearStoreModel>) {
        val list = ArrayList<NearBy>()
        for (nearStore in nearStore) {
            list.add(NearBy(
                    nearStore.storeId,
                    nearStore.cover,
                    nearStore.storeName,
                    nearStore.avgRate,
                    nearStore.totalReview,
                    nearStore.distance,
                    nearStore.openTime,
                    nearStore.tel,
                    nearStore.latitude,
                    nearStore.longitude,
                    nearStore.storeNo

            ))
        }
        fragment!!.responseNearBy(list)
    }

    /**
     * Wraps each promotion as a PromotionNearBy in a list typed as BaseItem, so the fragment
     * receives the shared item base type. The input order is kept.
     */
    private fun setPromotionList(promotionList: List<PromotionListModel>) {
        val list = ArrayList<BaseItem>()
        for (promotion in promotionList) {
            list.add(PromotionNearBy(
                    promotion.promotionId,
                    promotion.storeicon,
                    promotion.cover,
                    promotion.title,
                    promotion.storeNo
            ))
        }
        fragment!!.responsePromotionList(list)
    }

    /**
     * Follows the same mapping pattern as the promotion list. It carries store id, number, images,
     * address, rating, review count and opening time.
     */
    private fun setRecommendedStore(recomentStore: List<RecomentStoreModel>) {
        val list = ArrayList<BaseItem>()
        for (recomentStore in recomentStore) {
            list.add(Recommended(
                    recomentStore.storeId,
                    recomentStore.storeNo,
                    recomentStore.cover,
                    recomentStore.icon,
                    recomentStore.storeName,
                    recomentStore.storeAddress,
                    recomentStore.avgRate,
                    recomentStore.totalReview,
                    recomentStore.openTime
            ))
        }
        fragment!!.responseRecommended(list)
    }

    /**
     * Builds Review items keyed by storeId, and also carries the review's topic and distance.
     */
    private fun setReview(review: List<ReviewModel>) {
        val list = ArrayList<BaseItem>()
        for (review in review) {
            list.add(Review(
                    review.storeId,
                    review.cover,
                    review.storeName,
                    review.avgRate,
                    review.totalReview,
                    review.distance,
                    review.topic,
                    review.storeNo
            ))
        }
        fragment!!.responseReview(list)
    }

    /**
     * Unlike setBanner, this hands the whole BannerImageModel to the fragment unchanged.
     */
    override fun setBannerById(isSuccess: Boolean, errorMessage: String, result: BannerImageModel) {
        if (isSuccess)
            fragment!!.responseBannerDetail(result)
        else
            setShowError(errorMessage)
    }

    private fun setShowError(errorMessage: String) {
    }

    /**
     * Forwards isShow to the fragment; both branches pass the same value as the argument.
     */
    fun showProgress(isShow: Boolean) {
        if (isShow) {
            fragment!!.showprogress(true)
        } else {
            fragment!!.showprogress(false)
        }
    }

}
