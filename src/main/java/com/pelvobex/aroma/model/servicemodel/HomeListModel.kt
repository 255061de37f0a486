/*
 * Describes one home section as three Gson-mapped lists (banners, best sellers and categories),
 * each read from the JSON field of the same name.
 */
package com.pelvobex.aroma.model.servicemodel

import com.google.gson.annotations.SerializedName

/**
 * It does not extend BaseResponse, because HomeShopOnlineModel holds it as an element of its home
 * list.
 */
data class HomeListModel(
    @SerializedName("banner")
    val banner: List<ShopOnlineBannerListModel>,

    @SerializedName("bestSeller")
    val bestSeller: List<ShopOnlineBestSellerListModel>,

    @SerializedName("categories")
    val categories: List<ShopOnlineCategoriesListModel>
) {

}
