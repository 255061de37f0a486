/*
 * Shows three horizontal lists for the following tab (promotions, new stores and recommended
 * stores) and builds the interactor, presenter and router that fill them and navigate away from
 * them. setupView links the interactor to the presenter and the presenter back to this fragment.
 * It then installs the click listeners and adapters and starts the fetch. The presenter later
 * calls the three response methods with mapped items, while header and item taps go to the router,
 * which opens other screens.
 */
package com.pelvobex.aroma.ui.nearby.news.following

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelvobex.aroma.R
import com.pelvobex.aroma.base.listener.OnItemClickListener
import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.custom.AbstractFragment
import com.pelvobex.aroma.model.uimodel.PromotionNearBy
import com.pelvobex.aroma.model.uimodel.Recommended
import com.pelvobex.aroma.service.ServiceFactory
import com.pelvobex.aroma.ui.nearby.adapter.nearmore.NearMoreAdapter
import com.pelvobex.aroma.ui.nearby.adapter.promotion.PromotionAdapter
import com.pelvobex.aroma.ui.nearby.adapter.recommended.RecommendedAdapter

class FollowingFragment : AbstractFragment(),OnItemClickListener, View.OnClickListener {

    private lateinit var interactor: FollowingInteractor
    private lateinit var router: FollowingRouter
    private lateinit var  promotionAdapter:PromotionAdapter
    private lateinit var  newStoreAdapter:RecommendedAdapter
    private lateinit var recommendedAdapter:NearMoreAdapter

    /**
     * Order matters here: the presenter link and all three adapters must exist before
     * getFollowing, because the response methods use the lateinit adapters and the presenter reads
     * fragment with !!.
     */
    override fun setupView() {

        interactor =
            FollowingInteractor(requireContext(), ServiceFactory().create(requireContext()))
        val presenter = FollowingPresenter(requireContext())
        router = FollowingRouter(requireActivity())

        interactor.presenter = presenter
        presenter.fragment = this

        setListener()
        setPromotionAdapter()
        setNewStoreAdapter()
        setRecommendedAdapter()
        getFollowing()
    }

    /**
     * All three header views share this fragment as their listener, and onClick tells them apart
     * by view id.
     */
    private fun setListener() {
        requireView().findViewById<LinearLayout>(R.id.imv_news_nearbymore).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.imv_news_store_coffee).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.imv_news_store_recommaned).setOnClickListener(this)
    }

    private fun setPromotionAdapter() {
        promotionAdapter = PromotionAdapter()
        promotionAdapter.onItemClickListener = this
        requireView().findViewById<RecyclerView>(R.id.recyclerViewPromotionFollow).apply {
            layoutManager = LinearLayoutManager(this.context,RecyclerView.HORIZONTAL,false)
            adapter = promotionAdapter
        }
        // The entry added by addNoItem stays until responsePromotion clears it, and it stays for
        // good if the promotion list comes back empty, because the presenter then never calls
        // responsePromotion.
        promotionAdapter.addNoItem()
    }

    private fun setNewStoreAdapter(){
        newStoreAdapter = RecommendedAdapter()
        newStoreAdapter.onItemClickListener = this
        requireView().findViewById<RecyclerView>(R.id.recyclerViewNewsStoreFollow).apply {
            layoutManager = LinearLayoutManager(this.context,RecyclerView.HORIZONTAL,false)
            adapter = newStoreAdapter
        }
        // The presenter always calls responseNewsStore, so this entry is cleared even when the
        // server sends no new stores.
        newStoreAdapter.addNoItem()
    }

    private fun setRecommendedAdapter() {
        recommendedAdapter = NearMoreAdapter()
        recommendedAdapter.onItemClickListener = this
        requireView().findViewById<RecyclerView>(R.id.recyclerViewRecommendFollow).apply {
            layoutManager = LinearLayoutManager(this.context,RecyclerView.HORIZONTAL,false)
            adapter = recommendedAdapter
        }
        // This entry stays when the recommended list comes back empty, because the presenter then
        // skips responseRecommended.
        recommendedAdapter.addNoItem()

    }

    private fun getFollowing(){
        interactor.getFollowing()
    }

    /**
     * Replaces the contents instead of appending, so a repeated fetch does not duplicate rows, and
     * notifyDataSetChanged redraws every row.
     */
    fun responsePromotion(promotionList: MutableList<BaseItem>) {
        promotionAdapter.removeAllItems()
        promotionAdapter.addItems(promotionList)
        promotionAdapter.notifyDataSetChanged()
    }

    fun responseNewsStore(newStore: MutableList<BaseItem>) {
        newStoreAdapter.removeAllItems()
        newStoreAdapter.addItems(newStore)
        newStoreAdapter.notifyDataSetChanged()
    }

    fun responseRecommended(recommendedList: MutableList<BaseItem>) {
        recommendedAdapter.removeAllItems()
        recommendedAdapter.addItems(recommendedList)
        recommendedAdapter.notifyDataSetChanged()
    }

    override fun setLayoutView(): Int {
        return R.layout.fragment_news_following
    }

    override fun onClick(v: View?) {
        // Ids not listed here fall through with no action.
        when(v!!.id) {
            R.id.imv_news_nearbymore -> {
                router.goToPromotionMore()
            }
            R.id.imv_news_store_coffee -> {
                router.goToNewStoreMore()
            }
            R.id.imv_news_store_recommaned -> {
                router.goToStoreRecommended()
            }
        }
    }

    /**
     * Rows from the new-store list and the recommended list are both Recommended items, so either
     * list opens the same review page, and any other BaseItem type is ignored.
     */
    override fun onItemClick(items: BaseItem) {
        when(items){
            is PromotionNearBy -> {
                router.goToPromotionDetail(items.title,items.promotionId,items.storeNo)
            }
            is Recommended -> {
                router.goToRecommendedDetail(items.storeName,items.storeId,items.storeNo)
            }
        }
    }
}
