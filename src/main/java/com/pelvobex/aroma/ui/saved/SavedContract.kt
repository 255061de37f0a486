/*
 * Declares the saved-list roles: an interactor that fetches one page of favourites and a presenter
 * that receives the outcome.
 */
package com.pelvobex.aroma.ui.saved

import com.pelvobex.aroma.model.servicemodel.StorePromotionModel

class SavedContract {

    interface Interactor{
        fun getFavorite(page : Int)
    }
    interface Presenter{
        fun setFavorite(isSuccess : Boolean, errorMessage: String, result: MutableList<StorePromotionModel>)
    }
    interface Router{

    }
}
