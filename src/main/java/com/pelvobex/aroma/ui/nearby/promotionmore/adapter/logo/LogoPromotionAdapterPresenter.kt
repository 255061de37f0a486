/*
 * Presenter for the promotion logo list: it passes its adapter to the load-more base presenter and
 * adds no behaviour of its own.
 */
package com.pelvobex.aroma.ui.nearby.promotionmore.adapter.logo

import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapterPresenter

class LogoPromotionAdapterPresenter(logoPromotionAdapter: LogoPromotionAdapter) : LoadMoreAdapterPresenter<LogoPromotionAdapterContract.Adapter>(logoPromotionAdapter),
        LogoPromotionAdapterContract.Presenter
