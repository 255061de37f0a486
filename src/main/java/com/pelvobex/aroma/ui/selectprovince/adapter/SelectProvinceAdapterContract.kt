/*
 * Groups the province list's adapter and presenter interfaces, which add nothing to the load-more
 * contracts.
 */
package com.pelvobex.aroma.ui.selectprovince.adapter

import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapterContract

class SelectProvinceAdapterContract {
    interface Adapter : LoadMoreAdapterContract.Adapter

    interface Presenter : LoadMoreAdapterContract.Presenter
}
