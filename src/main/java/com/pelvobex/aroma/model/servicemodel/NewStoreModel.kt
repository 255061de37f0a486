package com.pelvobex.aroma.model.servicemodel

/**
 * A store in the "newstore" list; same shape as the recommended stores.
 */
typealias NewStoreModel = RecomentStoreModel
