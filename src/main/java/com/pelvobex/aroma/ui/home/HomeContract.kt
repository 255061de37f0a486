/*
 * Declares the four roles of the home screen as nested interfaces. An Interactor starts loading
 * from Firebase or the web service. A Presenter receives each loaded piece through its set
 * methods, a View toggles a progress indicator, and a Router names the navigation targets. Data
 * flows from Interactor to Presenter to screen, and HomeInteractor and HomePresenter in this
 * package implement the middle two.
 */
package com.pelvobex.aroma.ui.home

import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.model.servicemodel.BannerModel
import com.pelvobex.aroma.model.servicemodel.ShopOnlineBannerListModel
import com.pelvobex.aroma.model.servicemodel.ShopOnlineBestSellerListModel
import com.pelvobex.aroma.model.servicemodel.ShopOnlineCategoriesListModel
import com.pelvobex.aroma.model.uimodel.CategoryFirebaseModel
import com.pelvobex.aroma.model.uimodel.CategoryMainFirebaseModel
import com.pelvobex.aroma.model.uimodel.ChaoDoiFirebaseModel
import com.pelvobex.aroma.model.uimodel.ImageFirebase
import com.pelvobex.aroma.model.uimodel.RecommendFirebaseModel

class HomeContract {

    interface Router {
        fun gotoCategoryMenu(model: CategoryFirebaseModel)
        fun goToBannerDetail(title: String, url: String?)
        fun gotoMainMenu(model: CategoryMainFirebaseModel)
        fun goToSearch()
        fun gotoRegister()
        /**
         * Takes the whole list of recommended items rather than a single model.
         */
        fun gotoRecommendMore(model: List<BaseItem>)
        fun gotoRecommendMenu(model: RecommendFirebaseModel)
        fun gotoChaoDoi()
    }

    interface View {
        fun showprogress(isshow:Boolean)
    }

    interface Presenter {
        fun setCategory(model: MutableList<CategoryFirebaseModel>)
        fun setCategoryHomeMain(model: MutableList<CategoryMainFirebaseModel>)
        fun setRecommend(model: MutableList<RecommendFirebaseModel>)
        fun setBanner(isSuccess: Boolean, errorMessage: String, result: BannerModel)
        fun setBannerFirebase(model: ImageFirebase)
        /**
         * Any of the three lists may be null, and isSuccess tells the implementer whether to use
         * them at all.
         */
        fun setHome(
            isSuccess: Boolean,
            banner: List<ShopOnlineBannerListModel>?,
            bestSeller: List<ShopOnlineBestSellerListModel>?,
            categories: List<ShopOnlineCategoriesListModel>?
        )
        fun setChaoDoi(model: ChaoDoiFirebaseModel)
    }

    interface Interactor {
        fun getHomeFirebase()
        fun getHome()
        fun getBannerFirebase()
    }

}
