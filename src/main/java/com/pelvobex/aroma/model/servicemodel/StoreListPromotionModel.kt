/*
 * Declares an empty class with no properties, body or declared supertype.
 */
package com.pelvobex.aroma.model.servicemodel

class StoreListPromotionModel
