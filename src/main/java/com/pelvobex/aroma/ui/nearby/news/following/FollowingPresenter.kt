/*
 * Turns the FavoriteModel from the fetch into UI items and pushes them to the fragment's three
 * lists. On success each section is mapped on its own. The promotion and recommended sections are
 * sent only when they are non-empty, while new stores are always sent. The fragment reference is
 * assigned by the fragment itself before the fetch starts.
 */
package com.pelvobex.aroma.ui.nearby.news.following

import android.content.Context
import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.model.servicemodel.FavoriteModel
import com.pelvobex.aroma.model.servicemodel.NewStoreModel
import com.pelvobex.aroma.model.servicemodel.PromotionListModel
import com.pelvobex.aroma.model.servicemodel.RecomentStoreModel
import com.pelvobex.aroma.model.uimodel.PromotionNearBy
import com.pelvobex.aroma.model.uimodel.Recommended

class FollowingPresenter(val context: Context) : FollowingContract.Presenter  {

     var fragment:FollowingFragment?=null

    override fun setFollowing(isSuccess:Boolean,errorMessage:String,result: FavoriteModel) {
        if (isSuccess) {
            setPromotion(result.promotionList)
            setNewsStore(result.newStore)
            setRecommended(result.recomentStore)
        }else{
            setErrorMessage(errorMessage)
        }
    }

    /**
     * Example: two PromotionListModel entries give two PromotionNearBy items in the same order,
     * while zero entries give no call, which leaves the fragment's current list as it is.
     */
    private fun setPromotion(promotionList:List<PromotionListModel>){
        val listPromotion : MutableList<BaseItem> = arrayListOf()
        if (promotionList.size>0) {
            for (items in promotionList) {
                listPromotion.add(
                    PromotionNearBy(
                        items.promotionId,
                        items.storeicon,
                        items.cover,
                        items.title,
                        items.storeNo
                    )
                )
            }
            fragment!!.responsePromotion(listPromotion)
        }
    }

    private fun setNewsStore(newStore:List<NewStoreModel>){
        val listNewStore : MutableList<BaseItem> = arrayListOf()
        // Maps into Recommended with a trailing true that setRecommended leaves out, and the other
        // arguments come in the same order.
        for (items in newStore) {
            listNewStore.add(
                Recommended(
                    items.storeId,
                    items.storeNo,
                    items.cover,
                    items.icon,
                    items.storeName,
                    items.storeAddress,
                    items.avgRate,
                    items.totalReview,
                    items.openTime,
                    items.distance,
                    items.tel,
                    true
                )
            )
        }

        // Called even for an empty list, which clears the new-store adapter down to zero rows.
        fragment!!.responseNewsStore(listNewStore)
    }

    private fun setRecommended(recomentStore:List<RecomentStoreModel>){
        val listRecommended : MutableList<BaseItem> = arrayListOf()
        // Uses the same empty check as setPromotion, so with no stores the fragment keeps its
        // earlier recommended rows.
        if (recomentStore.size>0) {
            for (items in recomentStore) {
                listRecommended.add(
                    Recommended(
                        items.storeId,
                        items.storeNo,
                        items.cover,
                        items.icon,
                        items.storeName,
                        items.storeAddress,
                        items.avgRate,
                        items.totalReview,
                        items.openTime,
                        items.distance,
                        items.tel
                    )
                )
            }

            fragment!!.responseRecommended(listRecommended)
        }


    }

    private fun setErrorMessage(errorMessage: String) {
        //TODO Error Message.
    }


}
