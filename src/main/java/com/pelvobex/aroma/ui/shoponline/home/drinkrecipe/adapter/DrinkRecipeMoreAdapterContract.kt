/*
 * Names the adapter and presenter roles for the drink recipe list without adding to the load-more
 * contracts.
 */
package com.pelvobex.aroma.ui.shoponline.home.drinkrecipe.adapter

import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapterContract

class DrinkRecipeMoreAdapterContract {
    interface Adapter : LoadMoreAdapterContract.Adapter
    interface Presenter : LoadMoreAdapterContract.Presenter
}
