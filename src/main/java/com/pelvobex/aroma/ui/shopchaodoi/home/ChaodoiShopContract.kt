/*
 * Defines the contract between the shop home screen and its presenter. The Presenter requests
 * product orders and categories. The View receives either products with their categories or the
 * category list alone.
 */
package com.pelvobex.aroma.ui.shopchaodoi.home

import com.pelvobex.aroma.ui.shopchaodoi.home.model.ChaodoiCategory
import com.pelvobex.aroma.ui.shopchaodoi.home.model.ChaodoiCategoryModel
import com.pelvobex.aroma.ui.shopchaodoi.home.model.ChaodoiOrderModel

class ChaodoiShopContract {
    interface Presenter{
        fun getchaodoiorderforsetsubcate()
        fun getchaodoiorder(category_id:String)
        fun getchaodoiordercategory()
    }
    interface View
    {
        fun chaodoiproduct(chaodoi_all:List<ChaodoiOrderModel>, chaodoi_categore :List<ChaodoiCategoryModel>)
        fun chaodoicategory(category :List<ChaodoiCategory>)


    }
}
