/*
 * Wraps a nullable product list that outside code can read but not assign.
 */
package com.pelvobex.aroma.model.uimodel.shoponline

import com.pelvobex.aroma.model.servicemodel.ProductCatalogViewSearchModel

class ProductCatalogListViewSearch {
    var product: List<ProductCatalogViewSearchModel>? = null
        private set
}
