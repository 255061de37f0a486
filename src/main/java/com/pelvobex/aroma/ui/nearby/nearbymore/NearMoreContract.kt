/*
 * Declares the three roles of the nearby-more screen: the interactor starts a paged store request,
 * the presenter receives its outcome with the load-more flag, and the router leaves the screen.
 */
package com.pelvobex.aroma.ui.nearby.nearbymore

import com.pelvobex.aroma.model.servicemodel.NearStoreModel

class NearMoreContract {
    interface Interactor {
        fun getNearList(latitude: String, longitude: String, keyStore: String, provinceId: Int, page: Int, isLoadMore: Boolean)
    }

    interface Router {
        fun goToStoreDetail(storeName: String, storeId: Int, storeNo : String)
        fun goToStore()
    }

    interface Presenter {
        fun setNear(isSuccess: Boolean, errorMessage: String, result: List<NearStoreModel>, isLoadMore: Boolean)
    }
}
