/*
 * Declares the three roles of the new-store screen: the interactor fetches a page by coordinates,
 * search key and page number, the presenter receives the result with the load-more flag, and the
 * router opens store details.
 */
package com.pelvobex.aroma.ui.nearby.news.newstore

import com.pelvobex.aroma.model.servicemodel.RecomentStoreModel

class NewStoreCoffeeContract {
    interface Router {
        fun goToStoreDetail(storeName: String, storeId: Int, storeNo: String)
    }

    interface Presenter {
        fun setNewStoreList(
            isSuccess: Boolean,
            errorMessage: String,
            result: List<RecomentStoreModel>, isLoadMore: Boolean

            )
    }

    interface Interactor {
        fun getNewStoreList(
            latitude: String,
            longitude: String,
            keySearch: String,
            page: Int,
            isLoadMore: Boolean
        )
    }

}
