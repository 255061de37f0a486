/*
 * Declares the presenter, interactor and router roles for the store search screen. The interactor
 * request and the presenter result both carry an isLoadMore flag. The router also offers province
 * selection and adding a store.
 */
package com.pelvobex.aroma.ui.nearby.map.storesearch

import com.pelvobex.aroma.model.servicemodel.NearStoreModel

class StoreSearchContract {
    interface Presenter {

        fun setNear(isSuccess: Boolean, errorMessage: String, result: List<NearStoreModel>, isLoadMore: Boolean)

    }

    interface Interactor {
        /**
         * isLoadMore is passed with the request so the matching setNear call can receive it.
         */
        fun getNearList(latitude: String, longitude: String, keyStore: String, provinceId :Int, page:Int, isLoadMore: Boolean)

    }

    interface Router {
        fun goToStoreDetail(storeName: String, storeId: Int, storeNo: String )
        fun selectProvince()
        fun goToAddStore()
    }
}
