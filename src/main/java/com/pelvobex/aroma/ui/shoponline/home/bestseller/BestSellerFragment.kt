/*
 * Shows the best-seller items passed in through its arguments as a two-column grid and opens
 * product detail when one is tapped. newInstance copies the items into a bundle list. setupView
 * then reads them back, builds the adapter on the layout's RecyclerView and fills it. The router
 * is created first so that taps can navigate. The fragment is its own item click listener and acts
 * only on BestSeller items.
 */
package com.pelvobex.aroma.ui.shoponline.home.bestseller

import android.os.Bundle

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelvobex.aroma.R
import com.pelvobex.aroma.base.listener.OnItemClickListener
import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.custom.AbstractFragment
import com.pelvobex.aroma.model.uimodel.shoponline.BestSeller
import com.pelvobex.aroma.ui.shoponline.home.bestseller.adapter.BestSellerMoreAdapter
import com.pelvobex.aroma.utils.SharedPrefUtils

class BestSellerFragment : AbstractFragment(), OnItemClickListener {
    private lateinit var bestSellerAdapter: BestSellerMoreAdapter
    private lateinit var router: BestSellerRouter
    var bestSeller: MutableList<BaseItem> = mutableListOf()


    override fun setupView() {
        showToolbarBackAndCart(SharedPrefUtils(requireContext()).badgeCount)
        setTitle(getString(R.string.shop_online_home_best_seller))

        router = BestSellerRouter(requireActivity())
        loadBestSeller()
        setAdapter()
        setBestSellerList()
    }

    private fun loadBestSeller() {
        this@BestSellerFragment.arguments?.let {
            // A bundle without this list throws, while a fragment with no arguments at all keeps
            // the empty list.
            bestSeller = it.getParcelableArrayList(EXTRA_BESTSELLER) ?: throw NullPointerException()
        }
    }

    private fun setAdapter() {
        bestSellerAdapter = BestSellerMoreAdapter()
        bestSellerAdapter.onItemClickListener = this
        // view!! throws if setupView runs before the fragment's view exists.
        view!!.findViewById<RecyclerView>(R.id.rvLayout).apply {
            layoutManager = GridLayoutManager(context, 2)
            adapter = bestSellerAdapter
        }
        bestSellerAdapter.addProgressBarItem()
    }

    private fun setBestSellerList() {
        // Clearing first makes the list show only the passed items, even if this is called again.
        bestSellerAdapter.removeAllItems()
        bestSellerAdapter.addItems(bestSeller)
        bestSellerAdapter.notifyDataSetChanged()
    }

    override fun onItemClick(items: BaseItem) {
        // Taps on any item that is not a BestSeller are ignored.
        if (items is BestSeller){
            router.goToProductDetail(items.id)
        }
    }

    override fun setLayoutView(): Int = R.layout.fragment_layout

    companion object {
        const val EXTRA_BESTSELLER = "extra_best_seller"

        fun newInstance(result: List<BaseItem>): BestSellerFragment {
            val fragment = BestSellerFragment()
            val arguments = Bundle()
            // Copied into an ArrayList because putParcelableArrayList takes that type. Every item
            // must be Parcelable for the bundle to be written.
            val listBestSeller = arrayListOf<BaseItem>()
            listBestSeller.addAll(result)
            arguments.putParcelableArrayList(EXTRA_BESTSELLER, listBestSeller)
            fragment.arguments = arguments
            return fragment
        }
    }
}
