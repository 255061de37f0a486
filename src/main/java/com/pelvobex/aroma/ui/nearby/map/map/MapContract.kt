/*
 * Groups the three roles of the map screen. The interactor fetches nearby stores by coordinates,
 * keyword, province and page. The presenter receives a success flag, error text and results. The
 * router opens a store's detail.
 */
package com.pelvobex.aroma.ui.nearby.map.map

import com.pelvobex.aroma.model.servicemodel.NearStoreModel

class MapContract {
    interface Presenter {
        fun setNear(isSuccess: Boolean, errorMessage: String, result: List<NearStoreModel>)
    }

    interface Interactor {
        fun getNearList(
            latitude: String,
            longitude: String,
            keyStore: String,
            provinceId: Int,
            page: Int
        )
    }

    interface Router {
        fun goToStoreDetail(storeName: String, storeId: Int, storeNo: String)
    }
}
