/*
 * Presenter for the cart list adapter; it hands the adapter to LoadMoreAdapterPresenter and adds
 * no behaviour of its own.
 */
package com.pelvobex.aroma.ui.shopchaodoi.chaodoicart.dialogaddproduct.adapter

import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapterPresenter

class ChaodoiCartAdapterPresenter(chaodoicardAdapter: ChaodoiCartAdapter) :
    LoadMoreAdapterPresenter<ChaodoiCartAdapterContract.Adapter>(chaodoicardAdapter),
    ChaodoiCartAdapterContract.Presenter {

}
