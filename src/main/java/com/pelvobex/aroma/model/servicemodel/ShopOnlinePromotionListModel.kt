/*
 * Parses a reply whose promotionlist key holds the promotions, and extends BaseResponse.
 */
package com.pelvobex.aroma.model.servicemodel

import com.pelvobex.aroma.model.BaseResponse
import com.google.gson.annotations.SerializedName

data class ShopOnlinePromotionListModel(
		@SerializedName("promotionlist")
		val promotionlist: List<ShopOnlinePromotionModel>
) : BaseResponse() {

}
