/*
 * Shows the products whose names contain the search text passed in through the fragment's
 * arguments. setupView reads that text, puts it in the toolbar, and shows a progress row in a
 * horizontal list. After three seconds it creates the presenter and asks it for the product list.
 * The presenter calls back chaodoiproduct, which keeps the matching products, turns them into
 * ProductCategory items and redraws the list as a two-column grid. Tapping a product opens its
 * detail screen, and onDestroyView cancels the pending delay and any request still running.
 */
package com.pelvobex.aroma.ui.shopchaodoi.searchproduct

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelvobex.aroma.R
import com.pelvobex.aroma.base.listener.OnItemClickListener
import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.custom.AbstractFragment
import com.pelvobex.aroma.model.uimodel.shoponline.ProductCategory
import com.pelvobex.aroma.ui.shopchaodoi.home.adapter.chaodoiproductview.ChaodoiProductViewAdapter
import com.pelvobex.aroma.ui.shopchaodoi.home.model.ChaodoiOrderModel
import com.pelvobex.aroma.ui.shopchaodoi.productdetail.ChaodoiProductDetailActivity

import kotlinx.android.synthetic.main.fragment_layout.*

class ChaodoiSearchProductFragment : AbstractFragment(), OnItemClickListener, ChaodoiSearchProductContract.View {
    companion object {
        const val EXTRA_KEY_SEARCH = "extra_key_search"

        /**
         * The search text is stored under EXTRA_KEY_SEARCH, and initData reads it back from there.
         */
        fun newInstance(keySearch: String) = ChaodoiSearchProductFragment()
            .apply {
                arguments = Bundle().apply {
                    putString(EXTRA_KEY_SEARCH, keySearch)
                }
            }
    }
    private lateinit var chaodoiproductViewAdapter: ChaodoiProductViewAdapter
    // The presenter is only assigned inside the delayed runnable, so for the first three seconds
    // it is uninitialized; onDestroyView checks for this before calling clear.
    lateinit var presenter: ChaodoiSearchProductPresenter
    private var keySearch: String = ""
    var productAll: MutableList<ProductCategory> = ArrayList()
    var chaodoi_all_product: MutableList<ChaodoiOrderModel> = ArrayList()

    var item: MutableList<BaseItem> = ArrayList()

    override fun setupView() {
        // This has to run first, because the toolbar title on the next line is keySearch.
        initData()
        showToolBarTitleAndBack(keySearch)
        setAdapter()
        // Load the products after a fixed delay
        handler.postDelayed(Runnable {
            // Building the presenter inside the runnable means requireContext is only called once
            // the delay has passed; onDestroyView removes the runnable so this never runs after
            // the view is gone.
            presenter = ChaodoiSearchProductPresenter(requireContext(), this)
            presenter.getchaodoiorder()
        }, 3000)
    }

    // A Handler made with no arguments uses the looper of the thread that builds the fragment, so
    // the delayed runnable runs on that thread.
    private val handler = Handler()

    // Leaving the screen drops a load still waiting for its delay and any request under way.
    override fun onDestroyView() {
        handler.removeCallbacksAndMessages(null)
        if (::presenter.isInitialized) presenter.clear()
        super.onDestroyView()
    }

    private fun initData() {
        // If there are no arguments or no stored value, keySearch falls back to empty text instead
        // of null.
        keySearch = arguments?.getString(EXTRA_KEY_SEARCH) ?: ""
    }

    override fun setLayoutView(): Int = R.layout.fragment_layout

    override fun onItemClick(items: BaseItem) {
        if (items is ProductCategory) {
            val activity = activity!!
            val intent = Intent(getActivity(), ChaodoiProductDetailActivity::class.java)
            // The id is itemId as a string, set by chaodoiproduct.
            intent.putExtra(ChaodoiProductDetailActivity.EXTRA_PRODUCT_ID, items.id)
            activity.startActivity(intent)
        }
    }
    private fun responseCategoriesView(categoriesViewList: List<BaseItem>) {
        // This replaces the horizontal layout that setAdapter set, so results appear in two
        // columns.
        rvLayout.layoutManager = GridLayoutManager(context, 2)
        chaodoiproductViewAdapter.apply {
            // This also removes the progress row that setAdapter added.
            removeAllItems()
            addItems(categoriesViewList)
            notifyDataSetChanged()
            // A list with no matches, or the empty list the presenter sends when a request fails,
            // shows the not-found view instead.
            if (categoriesViewList.isNullOrEmpty()){
                notfound.visibility = View.VISIBLE
            }else{
                notfound.visibility = View.GONE
            }
        }
    }

    private fun setAdapter() {
        chaodoiproductViewAdapter = ChaodoiProductViewAdapter()
        chaodoiproductViewAdapter.onItemClickListener = this
        rvLayout.layoutManager = LinearLayoutManager(rvLayout.context, RecyclerView.HORIZONTAL, false)
        rvLayout.adapter = chaodoiproductViewAdapter
        // This row stays visible until responseCategoriesView clears the adapter.
        chaodoiproductViewAdapter.addProgressBarItem()
    }

    override fun chaodoiproduct(chaodoi_all: List<ChaodoiOrderModel>) {
        // contains is case-sensitive, so "Rose" matches "Rose oil" but not "rose oil".
        val filtered = chaodoi_all.filter {
            it.item_name!!.contains(keySearch)
        }
        filtered.forEach {
            // The first image is used as the thumbnail, and products with no images get empty
            // image text.
            if (it.image.size>0){
                productAll.add(ProductCategory(it.itemId!!.toString(), it.item_name!!.toString(), it.unit_price!!.toFloat(),it.image.get(0)!!.img!!))
            }else{
                productAll.add(ProductCategory(it.itemId!!.toString(), it.item_name!!.toString(), it.unit_price!!.toFloat(),""))
            }
        }
        item.addAll(productAll)
        responseCategoriesView(item)
    }
}
