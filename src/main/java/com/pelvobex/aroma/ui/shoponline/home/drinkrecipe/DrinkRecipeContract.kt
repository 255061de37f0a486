/*
 * Declares the drink recipe screen's roles: the interactor fetches a page, the presenter receives
 * the outcome, and the router opens a recipe's detail.
 */
package com.pelvobex.aroma.ui.shoponline.home.drinkrecipe

import com.pelvobex.aroma.model.servicemodel.DrinkRecipModel

class DrinkRecipeContract {
    interface Interactor {
        fun getDrinkRecipe(page: Int)
    }
    interface Presenter {
        fun setDrinkRecipe(isSuccess: Boolean, errorMessage: String, result: List<DrinkRecipModel>)
    }
    interface Router {
        fun goToDrinkRecipeDetail(drinkName: String,drinkId: Int)
    }
}
