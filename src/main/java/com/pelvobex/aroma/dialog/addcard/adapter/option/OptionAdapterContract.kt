/*
 * Pairs the option-row adapter and presenter interfaces, which only extend the load-more
 * contracts.
 */
package com.pelvobex.aroma.dialog.addcard.adapter.option

import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapterContract

class OptionAdapterContract {

    interface Adapter : LoadMoreAdapterContract.Adapter

    interface Presenter : LoadMoreAdapterContract.Presenter
}
