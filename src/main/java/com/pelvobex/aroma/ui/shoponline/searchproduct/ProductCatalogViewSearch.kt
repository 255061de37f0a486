/*
 * Holds one product search result; every field has a default, either empty or zero.
 */
package com.pelvobex.aroma.ui.shoponline.searchproduct

data class ProductCatalogViewSearch(
        var productId: String = "",
        var productName: String = "",
        var price: Float = 0F,
        var type: String = "",
        var image: String = ""
)
