/*
 * Shows product search results in a list that loads more pages on scroll. setupView reads the
 * arguments, links the interactor to a new presenter and that presenter back to this fragment,
 * then installs the adapter and asks for page 1. Replies come back through responseCategoriesView
 * or responseCategoriesViewFail. EndlessScrollListener calls onLoadMore for later pages, which
 * sends the same key and status as the first request, and taps on product rows go to the router.
 */
package com.pelvobex.aroma.ui.shoponline.searchproduct

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelvobex.aroma.R
import com.pelvobex.aroma.base.listener.OnItemClickListener
import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.custom.AbstractFragment
import com.pelvobex.aroma.custom.EndlessScrollListener
import com.pelvobex.aroma.model.uimodel.shoponline.ProductCategory
import com.pelvobex.aroma.service.ServiceFactory
import com.pelvobex.aroma.ui.shoponline.categories.adapter.productview.ProductViewAdapter
import com.pelvobex.aroma.utils.Constants
import com.pelvobex.aroma.utils.isInteger
import kotlinx.android.synthetic.main.fragment_layout.*
import timber.log.Timber

class SearchProductFragment : AbstractFragment(), OnItemClickListener, EndlessScrollListener.OnLoadMoreListener {

    private lateinit var interactor: SearchProductInteractor
    private lateinit var router: SearchProductRouter
    private lateinit var productViewAdapter: ProductViewAdapter
    private lateinit var endlessScrollListener: EndlessScrollListener

    private var keySearch: String = ""
    private var categoryId: String = ""
    /**
     * True when opened from home; the request then sends categoryId in place of keySearch.
     */
    private var isHome: Boolean = false
    /**
     * Set to true only by onLoadMore; it makes the response handlers append rather than replace.
     */
    private var isLoadMore: Boolean = false

    override fun setupView() {

        // initData must run first: it creates endlessScrollListener, which setAdapter attaches,
        // and fills keySearch, which is shown as the toolbar title.
        initData()
        showToolBarTitleAndBack(keySearch)

        interactor = SearchProductInteractor(requireContext(), ServiceFactory().createAromaApis(requireContext()))
        val presenter = SearchProductPresenter(requireContext())
        router = SearchProductRouter(requireActivity())

        // The interactor reports to the presenter and the presenter to this fragment; both links
        // are set before getToSearchProduct sends page 1.
        interactor.presenter = presenter
        presenter.fragment = this

        setAdapter()
        getToSearchProduct()
    }

    override fun setLayoutView(): Int {
        return R.layout.fragment_layout
    }

    private fun initData() {
        endlessScrollListener = EndlessScrollListener()
        endlessScrollListener.setOnLoadMoreListener(this)

        // Without arguments the defaults stay: an empty key and category, and not home.
        arguments?.let {
            keySearch = it.getString(EXTRA_KEY_SEARCH).orEmpty()
            categoryId = it.getString(EXTRA_KEY_CATEGORY_ID).orEmpty()
            isHome = it.getBoolean(EXTRA_KEY_IS_HOME)
        }

        Timber.e("$TAG keySearch -> ${Constants.keySearch} || $keySearch || $categoryId || $isHome")
    }

    private fun setAdapter() {
        productViewAdapter = ProductViewAdapter()
        productViewAdapter.onItemClickListener = this

        rvLayout.apply {
            // A horizontal list holds the progress row until the first reply switches the layout
            // to a two-column grid.
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = productViewAdapter
            addOnScrollListener(endlessScrollListener)
        }

        productViewAdapter.addProgressBarItem()
    }

    private fun getToSearchProduct() {

        // Page 1 sends keySearch outside home mode and categoryId in it; setStatusProduct picks
        // the status.
        if (!isHome) {
            interactor.getToSearchProduct(keySearch, setStatusProduct(), 1)
        } else {
            if (isInteger(categoryId)) {
                interactor.getToSearchProduct(categoryId, setStatusProduct(), 1)
            } else {
                interactor.getToSearchProduct(categoryId, setStatusProduct(), 1)
            }
        }
    }

    private fun setStatusProduct(): String {
        // STATUS_GET_PRODUCT is chosen only in home mode when isInteger accepts categoryId; every
        // other case, including any non-home search, gets STATUS_GET_PRODUCT_SEARCH.
        return when {
            isHome && isInteger(categoryId) -> {
                Constants.STATUS_GET_PRODUCT
            }
            isHome -> {
                Constants.STATUS_GET_PRODUCT_SEARCH
            }
            else -> {
                Constants.STATUS_GET_PRODUCT_SEARCH
            }
        }
    }

    fun responseCategoriesView(categoriesViewList: List<BaseItem>) {

        rvLayout.apply {
            // Each reply, whether first page or later, sets a new two-column grid layout manager.
            layoutManager = GridLayoutManager(this@SearchProductFragment.context, 2)
            // A load-more page is appended; the first page replaces the progress row.
            if (!isLoadMore) productViewAdapter.removeAllItems()
            productViewAdapter.addItems(categoriesViewList)
            productViewAdapter.notifyDataSetChanged()
            endlessScrollListener.setIsLoading()
        }

        // Judged on the whole list, so an empty later page keeps the results shown.
        if (productViewAdapter.itemCount == 0) {
            notfound.visibility = View.VISIBLE
        } else {
            notfound.visibility = View.GONE
        }
    }

    fun responseCategoriesViewFail() {
        // A failed later page keeps the results already shown, and the next scroll to the end asks
        // for it again.
        if (isLoadMore) return endlessScrollListener.setLoadFailed()
        rvLayout.apply {
            // A failed first page goes back to the horizontal layout and shows a single no-item
            // row in place of the progress row.
            layoutManager = LinearLayoutManager(this@SearchProductFragment.context, LinearLayoutManager.HORIZONTAL, false)
            productViewAdapter.removeAllItems()
            productViewAdapter.addNoItem()
            productViewAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Sends what the first page sent: the category id in home mode, else keySearch.
     */
    override fun onLoadMore(currentPage: Int) {
        // The flag is set first, so the reply handlers treat this page as an addition.
        isLoadMore = true
        interactor.getToSearchProduct(if (isHome) categoryId else keySearch, setStatusProduct(), currentPage)
    }

    override fun onDestroyView() {
        interactor.clear()
        super.onDestroyView()
    }

    override fun onItemClick(items: BaseItem) {
        // Only ProductCategory rows open a detail screen; other item types are ignored.
        if (items is ProductCategory) {
            router.goToProductDetail(items.id)
        }
    }

    companion object {
        const val EXTRA_KEY_SEARCH = "extra_key_search"
        const val EXTRA_KEY_CATEGORY_ID = "extra_key_category_id"
        const val EXTRA_KEY_IS_HOME = "extra_key_isHome"


        /**
         * Stores the three values under the keys that initData reads back; category_id is sent as
         * the search key in home mode.
         */
        fun newInstance(keySearch: String, category_id: String, isHome: Boolean): SearchProductFragment {
            val fragment = SearchProductFragment()
            val bundle = Bundle()
            bundle.putString(EXTRA_KEY_SEARCH, keySearch)
            bundle.putString(EXTRA_KEY_CATEGORY_ID, category_id)
            bundle.putBoolean(EXTRA_KEY_IS_HOME, isHome)
            fragment.arguments = bundle
            return fragment
        }
    }
}
