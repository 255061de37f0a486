package com.pelvobex.aroma.model.servicemodel

import com.pelvobex.aroma.model.uimodel.PromotionNearBy

/**
 * A promotion in the "promotionlist" lists. Its JSON keys (promotionId, storeicon, cover, title,
 * storeNo) are exactly the fields of PromotionNearBy, so the service model is that class.
 */
typealias PromotionListModel = PromotionNearBy
