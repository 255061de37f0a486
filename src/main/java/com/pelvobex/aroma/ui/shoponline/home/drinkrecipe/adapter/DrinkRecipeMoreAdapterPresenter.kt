/*
 * Gives the drink recipe adapter a presenter; it adds nothing, so all its behaviour comes from
 * LoadMoreAdapterPresenter.
 */
package com.pelvobex.aroma.ui.shoponline.home.drinkrecipe.adapter

import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapterPresenter

class DrinkRecipeMoreAdapterPresenter(drinkRecipeMoreAdapter: DrinkRecipeMoreAdapter) :
        LoadMoreAdapterPresenter<DrinkRecipeMoreAdapterContract.Adapter>(drinkRecipeMoreAdapter),
        DrinkRecipeMoreAdapterContract.Presenter
