package com.pelvobex.aroma.model.servicemodel

import com.pelvobex.aroma.model.uimodel.PromotionMoreList

/**
 * One promotion of a store in StorePromotionModel.promotionlist. Its JSON keys (promotionId,
 * cover, title, endDate, storeNo) are exactly the fields of PromotionMoreList, so the service
 * model is that class. Not the same as mymodel.home.promotion.PromotionMoreModel.
 */
typealias PromotionMoreModel = PromotionMoreList
