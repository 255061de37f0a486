/*
 * Gives the promotion adapter a presenter with all its behaviour from LoadMoreAdapterPresenter;
 * ShopPromotionAdapter.onCreatePresenter builds it with that adapter.
 */
package com.pelvobex.aroma.ui.shoponline.promotion.adapter

import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapterPresenter

class ShopPromotionAdapterPresenter(shopPromotionAdapter: ShopPromotionAdapter) :
        LoadMoreAdapterPresenter<ShopPromotionAdapterContract.Adapter>(shopPromotionAdapter),
        ShopPromotionAdapterContract.Presenter
