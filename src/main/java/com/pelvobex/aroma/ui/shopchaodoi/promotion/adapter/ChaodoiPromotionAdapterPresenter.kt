/*
 * Adds nothing to LoadMoreAdapterPresenter, which receives the promotion adapter, so all presenter
 * behaviour comes from that base class.
 */
package com.pelvobex.aroma.ui.shopchaodoi.promotion.adapter

import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapterPresenter

class ChaodoiPromotionAdapterPresenter(chaodoiPromotionAdapter: ChaodoiPromotionAdapter): LoadMoreAdapterPresenter<ChaodoiPromotionAdapterContract.Adapter>(
    chaodoiPromotionAdapter
), ChaodoiPromotionAdapterContract.Presenter {
}
