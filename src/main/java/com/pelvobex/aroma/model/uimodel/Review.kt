/*
 * A mutable store review summary that can be passed wherever a BaseItem is expected.
 */
package com.pelvobex.aroma.model.uimodel

import com.pelvobex.aroma.base.model.BaseItem

data class Review(var reviewId: Int,
                  var image: String,
                  var storeName: String,
                  var avgRate: Float,
                  var totalReview: Int,
                  var distance: String,
                  var topic: String,
                  var storeNo: String) : BaseItem()
