package com.pelvobex.aroma.model.servicemodel

import com.pelvobex.aroma.model.uimodel.Recommended

/**
 * A store in the "recomentstore" lists. Its JSON keys (storeId, storeNo, cover, icon, storeName,
 * storeAddress, avgRate, totalReview, openTime, distance, tel) are exactly the fields of
 * Recommended, so the service model is that class.
 */
typealias RecomentStoreModel = Recommended
