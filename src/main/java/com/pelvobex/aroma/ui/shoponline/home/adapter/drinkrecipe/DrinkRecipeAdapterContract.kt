/*
 * Pairs drink recipe adapter and presenter interfaces, each only extending its load-more
 * counterpart.
 */
package com.pelvobex.aroma.ui.shoponline.home.adapter.drinkrecipe

import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapterContract

class DrinkRecipeAdapterContract {

    interface Adapter : LoadMoreAdapterContract.Adapter

    interface Presenter : LoadMoreAdapterContract.Presenter
}
