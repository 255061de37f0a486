/*
 * Declares best-seller navigation: opening product detail by product id.
 */
package com.pelvobex.aroma.ui.shoponline.home.bestseller

class BestSellerCotract {
    interface Router{
        fun goToProductDetail(productId:String)
    }
}
