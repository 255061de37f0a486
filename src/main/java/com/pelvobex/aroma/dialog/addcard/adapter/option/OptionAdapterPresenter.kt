/*
 * Wires OptionAdapter into LoadMoreAdapterPresenter as its view, adding no behavior of its own.
 */
package com.pelvobex.aroma.dialog.addcard.adapter.option

import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapterPresenter

class OptionAdapterPresenter(optionAdapter: OptionAdapter) :
        LoadMoreAdapterPresenter<OptionAdapterContract.Adapter>(optionAdapter), OptionAdapterContract.Presenter {
}
