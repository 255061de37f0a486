/*
 * Cart presenter with no members of its own; it hands the given CartAdapter to
 * LoadMoreAdapterPresenter.
 */
package com.pelvobex.aroma.ui.cart.adapter

import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapterPresenter

class CartAdapterPresenter(cardAdapter: CartAdapter) :
    LoadMoreAdapterPresenter<CartAdapterContract.Adapter>(cardAdapter),
    CartAdapterContract.Presenter
