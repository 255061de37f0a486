/*
 * Presenter for PromotionAdapter with no members of its own; all its behaviour comes from
 * LoadMoreAdapterPresenter.
 */
package com.pelvobex.aroma.ui.nearby.adapter.promotion

import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapterPresenter

class PromotionAdapterPresenter(promotionAdapter: PromotionAdapter) : LoadMoreAdapterPresenter<PromotionAdapterContract.Adapter>(promotionAdapter), PromotionAdapterContract.Presenter {
}
