/*
 * Hands page requests to a DrinkRecipeWorker and passes the worker's success flag, error message
 * and recipe list unchanged to the presenter, which must be assigned before a result arrives.
 */
package com.pelvobex.aroma.ui.shoponline.home.drinkrecipe

import android.content.Context
import com.pelvobex.aroma.model.servicemodel.DrinkRecipModel
import com.pelvobex.aroma.service.RetrofitService

class DrinkRecipeInteractor(
    val context: Context,
    apiService: RetrofitService
) : DrinkRecipeContract.Interactor {
    private var worker = DrinkRecipeWorker(context, apiService)
    var presenter: DrinkRecipePresenter? = null
    override fun getDrinkRecipe(page: Int) {
        worker.createDrinkRecipe(page) { isSuccess: Boolean, errorMessage: String, result: List<DrinkRecipModel> ->
            presenter!!.setDrinkRecipe(isSuccess, errorMessage, result)
        }
    }

    /**
     * Called from the fragment's onDestroyView.
     */
    fun clear() {
        worker.clear()
    }
}
