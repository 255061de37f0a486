/*
 * Turns the worker's service models into DrinkRecip list items for the fragment, or passes the
 * error message on when the request fails.
 */
package com.pelvobex.aroma.ui.shoponline.home.drinkrecipe

import android.content.Context
import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.model.servicemodel.DrinkRecipModel
import com.pelvobex.aroma.model.uimodel.DrinkRecip

class DrinkRecipePresenter(val context: Context) : DrinkRecipeContract.Presenter {

    var fragment: DrinkRecipeFragment? = null
    override fun setDrinkRecipe(
        isSuccess: Boolean,
        errorMessage: String,
        result: List<DrinkRecipModel>
    ) {
        if (isSuccess) {
            val drinkRecipList = mutableListOf<BaseItem>()
            // Maps each model to a DrinkRecip in order, taking drinkrecipeId, cover, title and
            // detail. An empty result yields an empty list that is still delivered as success.
            result.forEach { item ->
                drinkRecipList.add(
                    DrinkRecip(
                        item.drinkrecipeId,
                        item.cover,
                        item.title,
                        item.detail
                    )
                )
            }
            fragment!!.responseDrinkRecip(drinkRecipList)
        } else {
            fragment!!.responseDrinkRecipFail(errorMessage)
        }
    }
}
