/*
 * Shows a vertical list of promotions and opens the detail of the one that is tapped. Setup builds
 * the interactor, router and presenter, links the interactor to the presenter and the presenter
 * back to this fragment, shows a progress row, then requests page 1. The presenter answers through
 * responsePromotion or responsePromotionFail, and each of these replaces the whole list. When the
 * view is destroyed, the interactor is cleared so pending requests are dropped.
 */
package com.pelvobex.aroma.ui.shoponline.promotion

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelvobex.aroma.R
import com.pelvobex.aroma.base.listener.OnItemClickListener
import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.custom.AbstractFragment
import com.pelvobex.aroma.model.uimodel.shoponline.ShopOnLonePromotion
import com.pelvobex.aroma.service.ServiceFactory
import com.pelvobex.aroma.ui.shoponline.promotion.adapter.ShopPromotionAdapter
import com.pelvobex.aroma.utils.SharedPrefUtils

class ShopOnlinePromotionFragment : AbstractFragment(), OnItemClickListener {

    private lateinit var interactor: ShopOnlinePromotionInteractor
    private lateinit var router: ShopOnlinePromotionRouter
    private lateinit var shopPromotionAdapter: ShopPromotionAdapter

    companion object {
        fun newInstance(): ShopOnlinePromotionFragment {
            val args = Bundle()
            val fragment = ShopOnlinePromotionFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun setLayoutView(): Int {
        return R.layout.fragmnet_promotion
    }

    override fun setupView() {
        view!!.findViewById<TextView>(R.id.tvTitle).text = getString(R.string.promotion)
        showToobarShop(SharedPrefUtils(requireContext()).badgeCount)

        interactor = ShopOnlinePromotionInteractor(requireContext(), ServiceFactory().create(requireContext()))
        router = ShopOnlinePromotionRouter(requireActivity())

        // This wiring must come before getPromotion below, because the callback uses both the
        // interactor's presenter and the presenter's fragment with !!.
        val presenter = ShopOnlinePromotionPresenter(requireContext())
        interactor.presenter = presenter
        presenter.fragment = this

        setAdapter()
        getPromotion()
    }

    private fun setAdapter() {
        shopPromotionAdapter = ShopPromotionAdapter()
        shopPromotionAdapter.onItemClickListener = this
        view!!.findViewById<RecyclerView>(R.id.rvPromotion).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = shopPromotionAdapter
        }
        // The progress row stays visible until the first response replaces every item.
        shopPromotionAdapter.addProgressBarItem()
    }

    private fun getPromotion() {
        interactor.getPromotion(1)
    }

    /**
     * Removes the progress row or the old data before adding the mapped promotions, and
     * notifyDataSetChanged redraws the full list. An empty result leaves the list empty.
     */
    fun responsePromotion(result: List<BaseItem>) {
        shopPromotionAdapter.removeAllItems()
        shopPromotionAdapter.addItems(result)
        shopPromotionAdapter.notifyDataSetChanged()
    }

    /**
     * On failure the list is replaced by the adapter's single no-item row.
     */
    fun responsePromotionFail(errorMessage: String) {
        shopPromotionAdapter.removeAllItems()
        shopPromotionAdapter.addNoItem()
        shopPromotionAdapter.notifyDataSetChanged()
    }

    /**
     * Only ShopOnLonePromotion items react to taps; any other item type is ignored.
     */
    override fun onItemClick(items: BaseItem) {
        when(items) {
            is ShopOnLonePromotion -> {
                router.goToDetailPromotion(items.title, items.detail)
            }
        }
    }

    /**
     * Disposing the worker's subscriptions here stops a late response from reaching this fragment
     * after its view is gone.
     */
    override fun onDestroyView() {
        interactor.clear()
        super.onDestroyView()
    }
}
