/*
 * Declares the three roles of the following screen: a router for navigation, a presenter that
 * receives the FavoriteModel result, and an interactor that starts the fetch.
 */
package com.pelvobex.aroma.ui.nearby.news.following

import com.pelvobex.aroma.model.servicemodel.FavoriteModel

class FollowingContract {

    interface Router {

        fun goToPromotionMore()

        fun goToNewStoreMore()

        fun goToStoreRecommended()

        fun goToPromotionDetail(promotionName:String, promotionId:Int, storeNo:String)

        fun goToRecommendedDetail(storeName:String, storeId:Int, storeNo:String)
    }

    interface Presenter {

        fun setFollowing(isSuccess: Boolean, errorMessage: String, result: FavoriteModel)

    }

    interface Interactor {

        fun getFollowing()
    }
}
