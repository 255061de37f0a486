/*
 * Names saved-list presenter and adapter types that add nothing to their load-more contracts.
 */
package com.pelvobex.aroma.ui.saved.adapter

import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapterContract

class SaveAdapterContact {
    interface Presenter: LoadMoreAdapterContract.Presenter
    interface Adapter: LoadMoreAdapterContract.Adapter
}
