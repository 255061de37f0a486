/*
 * Presenter for LastActivityAdapter with no members of its own. All of its behaviour comes from
 * LoadMoreAdapterPresenter, which is given the adapter.
 */
package com.pelvobex.aroma.ui.lastactivity.adapter

import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapterPresenter

class LastActivityAdapterPresenter(lastActivityAdapter: LastActivityAdapter) :
    LoadMoreAdapterPresenter<LastActivityAdapterContract.Adapter>(lastActivityAdapter), LastActivityAdapterContract.Presenter{
}
