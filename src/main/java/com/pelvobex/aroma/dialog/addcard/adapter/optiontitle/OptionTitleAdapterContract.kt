/*
 * Pairs the option-title adapter and presenter interfaces, which only extend the load-more
 * contracts.
 */
package com.pelvobex.aroma.dialog.addcard.adapter.optiontitle

import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapterContract

class OptionTitleAdapterContract {

    interface Adapter : LoadMoreAdapterContract.Adapter

    interface Presenter : LoadMoreAdapterContract.Presenter
}
