/*
 * Groups the load-more adapter and presenter interfaces, adding nothing to the base list
 * contracts.
 */
package com.pelvobex.aroma.base.adapter.loadmore

import com.pelvobex.aroma.base.adapter.BaseListAdapterContract

class LoadMoreAdapterContract {

    interface Presenter : BaseListAdapterContract.Presenter

    interface Adapter : BaseListAdapterContract.Adapter

}
