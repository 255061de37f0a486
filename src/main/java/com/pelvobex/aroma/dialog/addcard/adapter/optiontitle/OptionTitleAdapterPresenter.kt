/*
 * Wires OptionTitleAdapter into LoadMoreAdapterPresenter as its view and adds no members beyond
 * that base class.
 */
package com.pelvobex.aroma.dialog.addcard.adapter.optiontitle

import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapterPresenter

class OptionTitleAdapterPresenter(optionTitleAdapter: OptionTitleAdapter) :
        LoadMoreAdapterPresenter<OptionTitleAdapterContract.Adapter>(optionTitleAdapter), OptionTitleAdapterContract.Presenter {
}
