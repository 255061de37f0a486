/*
 * Mutable search-result holder; each field starts empty or at zero.
 */
package com.pelvobex.aroma.model.servicemodel

class ProductCatalogViewSearchModel {

    var productId = ""
    var productName = ""
    var type = ""
    var image = ""
    var price = 0.0f

}
