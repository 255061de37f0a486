/*
 * Declares the three roles of the recommended-store screen: an interactor that starts the fetch, a
 * presenter that takes the success flag, the error text and the store models, and a router for the
 * two destinations.
 */
package com.pelvobex.aroma.ui.nearby.storerecommendmore

import com.pelvobex.aroma.model.servicemodel.RecomentStoreModel

class StoreRecommendedMoreContract {

    interface Interactor {
        fun getRecommended(latitude: String, longitude: String, keySearch:String)
    }

    interface Presenter {
        fun setRecommendedToModel(isSuccess: Boolean, errorMessage: String, result: List<RecomentStoreModel>)
    }

    interface Route {
        fun goToDetail(storeName: String, storeId: Int, storeNo: String)
        fun goToStore()
    }


}
