/*
 * Drink recipe adapter presenter whose behaviour all comes from the load-more base, given the
 * adapter.
 */
package com.pelvobex.aroma.ui.shoponline.home.adapter.drinkrecipe

import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapterPresenter

class DrinkRecipeAdapterPresenter(drinkRecipeAdapter: DrinkRecipeAdapter) :
    LoadMoreAdapterPresenter<DrinkRecipeAdapterContract.Adapter>(drinkRecipeAdapter), DrinkRecipeAdapterContract.Presenter
