/*
 * Defines the contract for the nearby-promotion screen. The view only shows or hides progress, and
 * the interactor starts the nearby-promotion, banner-list and single-banner fetches. The presenter
 * takes each result together with a success flag and an error message. The router covers
 * navigation to detail pages, the map, province selection and the "more" lists.
 */
package com.pelvobex.aroma.ui.nearby.promotion

import com.pelvobex.aroma.model.servicemodel.BannerImageModel
import com.pelvobex.aroma.model.servicemodel.BannerModel
import com.pelvobex.aroma.model.servicemodel.HomepageModel
import com.pelvobex.aroma.model.uimodel.NearBy

class NearByPromotionContract {

    //created view is used make communication between View and presenter
    interface View{
        fun showprogress(isshow:Boolean)
    }

    interface Presenter{
        /**
         * Success and error details arrive in the same call as the result, so an implementation
         * must check the flag before using the result.
         */
        fun setPromotionNearByToModel(isSuccess: Boolean, errorMessage: String, result: HomepageModel)
        fun setBanner(isSuccess: Boolean, errorMessage: String, result: BannerModel)
        fun setBannerById(isSuccess: Boolean, errorMessage: String, result: BannerImageModel)
    }

    interface Router{
        fun goToStore()
        fun showPromotionDetail(promotionId:Int,storeNo:String,title:String)
        fun showRecommendedDetail(storeId:Int,storeNo:String,storeName:String)
        fun showReviewDetail(reviewId:Int,storeNo:String,storeName:String)
        fun goToMap(nearByList: List<NearBy>?)
        fun goToSelectProvince()
        fun goToMoreNearBy()
        fun goToMorePromotion()
        fun goToMoreRecommended()
        fun goToMoreReview()
        fun showBannerDetail(title: String, detail: String)
    }

    interface Interactor{
        fun getPromotionNearBy(latitude:String,longitude:String)
        fun getBanner()
        fun getBannerById(bannerId: Int)
    }
}
