/*
 * Mutable product row for search results; every field has a default, so a no-argument constructor
 * exists.
 */
package com.pelvobex.aroma.ui.shopchaodoi.searchproduct

data class ChaodoiProductCatalogViewSearch (
        var productId: String = "",
        var productName: String = "",
        var price: Float = 0f,
        var type: String = "",
        var image: String = ""
)
