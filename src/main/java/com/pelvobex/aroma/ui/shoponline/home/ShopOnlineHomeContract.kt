/*
 * Declares the roles of the online shop home screen. The interactor starts each request, the
 * presenter receives each result with a success flag, the view toggles progress, and the router
 * opens detail, list and web screens. Results travel from interactor to presenter, and user
 * actions go to the router.
 */
package com.pelvobex.aroma.ui.shoponline.home

import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.custom.widget.FragmentNavigation
import com.pelvobex.aroma.model.servicemodel.BannerImageModel
import com.pelvobex.aroma.model.servicemodel.BannerModel
import com.pelvobex.aroma.model.servicemodel.DrinkRecipModel
import com.pelvobex.aroma.model.servicemodel.ShopOnlineBannerListModel
import com.pelvobex.aroma.model.servicemodel.ShopOnlineBestSellerListModel
import com.pelvobex.aroma.model.servicemodel.ShopOnlineCategoriesListModel

class ShopOnlineHomeContract {
    interface Interactor {
        fun getHome()
        fun getBanner()
        fun getDrinkRecipe()
        fun getBannerById(bannerId: Int)
    }

    interface View {
        fun showprogress(isshow: Boolean)

    }

    interface Presenter {
        /**
         * All three lists come from one home request, and each may be null.
         */
        fun setHome(
            isSuccess: Boolean, banner: List<ShopOnlineBannerListModel>?,
            bestSeller: List<ShopOnlineBestSellerListModel>?, categories: List<ShopOnlineCategoriesListModel>?
        )

        /**
         * Each single-result callback carries a success flag and an error message next to its
         * result.
         */
        fun setBanner(isSuccess: Boolean, errorMessage: String, result: BannerModel)
        fun setDrinkRecipe(isSuccess: Boolean, errorMessage: String, result: List<DrinkRecipModel>)
        fun setBannerById(isSuccess: Boolean, errorMessage: String, result: BannerImageModel)
    }

    interface Router {
        fun goToNearBy()
        /**
         * The best-seller items that are already loaded are handed on to the screen that opens.
         */
        fun goToBestSellerMore(fragmentNavigation: FragmentNavigation?, result : List<BaseItem>)
        fun goToDrinkRecipeMore(fragmentNavigation: FragmentNavigation?)
        /**
         * The navigation is nullable; the router shown opens nothing when it is null.
         */
        fun goToCategoriesDetail(fragmentNavigation: FragmentNavigation?,categoriesTitle : String,categoriesId : String)
        fun goToDrinkRecipeDetail(drinkName : String,drinkId : Int)
        fun goToProductDetail(productId : String)
        fun showBannerDetail(title: String, detail: String)
        fun goToBannerDetail(title: String, url: String)
    }
}
