/*
 * Turns service results for the shop home into UI items and pushes them to the fragment. On
 * success, setHome hides progress and sends the three lists to private mappers; on failure it
 * reports to the fragment. The other setters act only on success, and setBannerById routes a
 * failure to setShowError. The fragment field must be set before any result arrives.
 */
package com.pelvobex.aroma.ui.shoponline.home

import android.content.Context

import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.model.servicemodel.BannerImageModel
import com.pelvobex.aroma.model.servicemodel.BannerModel
import com.pelvobex.aroma.model.servicemodel.DrinkRecipModel
import com.pelvobex.aroma.model.servicemodel.ShopOnlineBannerListModel
import com.pelvobex.aroma.model.servicemodel.ShopOnlineBestSellerListModel
import com.pelvobex.aroma.model.servicemodel.ShopOnlineCategoriesListModel
import com.pelvobex.aroma.model.uimodel.DrinkRecip
import com.pelvobex.aroma.model.uimodel.shoponline.Banner
import com.pelvobex.aroma.model.uimodel.shoponline.BestSeller
import com.pelvobex.aroma.model.uimodel.shoponline.Categories

class ShopOnlineHomePresenter(val context: Context) : ShopOnlineHomeContract.Presenter {

    var fragment: ShopOnlineHomeFragment? = null

    override fun setHome(
        isSuccess: Boolean,
        banner: List<ShopOnlineBannerListModel>?,
        bestSeller: List<ShopOnlineBestSellerListModel>?,
        categories: List<ShopOnlineCategoriesListModel>?
    ) {
        // On failure none of the three list sections is updated, and progress is not changed here.
        if (isSuccess) {
            showProgress(false)
            setBanner(banner)
            setBestSeller(bestSeller)
            setCategories(categories)
        } else {
            fragment!!.responseHomeFail()
        }
    }

    /**
     * The flag is passed unchanged to the fragment's showprogress.
     */
    fun showProgress(isShow: Boolean) {
        if (isShow) {
            fragment!!.showprogress(true)
        } else {
            fragment!!.showprogress(false)
        }
    }

    /**
     * A null list gives an empty result, so the fragment is still called, with no banners; each
     * banner keeps clickUrl and img in that order.
     */
    private fun setBanner(list: List<ShopOnlineBannerListModel>?) {
        val items = ArrayList<Banner>()
        list?.forEach { item ->
            items.add(Banner(item.clickUrl, item.img))
        }
        fragment!!.responseBanner(items)
    }

    private fun setBestSeller(list: List<ShopOnlineBestSellerListModel>?) {
        val items = ArrayList<BaseItem>()
        // The price is passed on as its toString text rather than as a number.
        list?.forEach { item ->
            items.add(
                BestSeller(item.productId, item.productName, item.price.toString(), item.image)
            )
        }
        fragment!!.responseBestSeller(items)
    }

    /**
     * Categories are built from id, name and url, and a null list again gives an empty list for
     * the fragment.
     */
    private fun setCategories(list: List<ShopOnlineCategoriesListModel>?) {
        val items = ArrayList<BaseItem>()
        list?.forEach { item ->
            items.add(
                Categories(item.categories_id, item.name, item.url)
            )
        }
        fragment!!.responseCategories(items)
    }

    /**
     * Unlike the home path, this banner list from BannerModel goes to the fragment without
     * mapping, and a failed result is ignored.
     */
    override fun setBanner(isSuccess: Boolean, errorMessage: String, result: BannerModel) {
        if (isSuccess) {
            fragment!!.responseBanner(result.banner)
        }
    }


    /**
     * A failed result leaves the fragment's recipes unchanged; on success each model becomes a
     * DrinkRecip with id, cover, title and detail.
     */
    override fun setDrinkRecipe(isSuccess: Boolean, errorMessage: String, result: List<DrinkRecipModel>) {
        if (isSuccess) {
            val items = ArrayList<BaseItem>()
            result.forEach { item ->
                items.add(
                    DrinkRecip(item.drinkrecipeId,item.cover,item.title,item.detail)
                )
            }
            fragment!!.responseDrinkRecipe(items)
        }
    }

    /**
     * Only this setter passes a failure's message on, to setShowError.
     */
    override fun setBannerById(isSuccess: Boolean, errorMessage: String, result: BannerImageModel) {
        if (isSuccess) {
            fragment!!.responseBannerDetail(result)
        }else{
            setShowError(errorMessage)
        }
    }

    private fun setShowError(errorMessage: String) {

    }

}
