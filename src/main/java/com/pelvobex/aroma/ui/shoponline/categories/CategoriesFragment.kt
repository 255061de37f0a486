/*
 * Shows a shop screen with three linked lists: a horizontal row of category types, a horizontal
 * row of subcategories and a two-column product grid that loads more pages as it scrolls.
 * setupView wires an interactor, a presenter that holds this fragment, and a router. It then asks
 * for the categories. Loaded data comes back through the public methods setCategories,
 * setSubCategories, responseCategoriesView and responseCategoriesViewFail. Taps on a category or
 * subcategory clear the grid and reload page 1 for the chosen id. That id is kept in categoryID,
 * so onLoadMore can ask for later pages of the same list.
 */
package com.pelvobex.aroma.ui.shoponline.categories

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelvobex.aroma.R
import com.pelvobex.aroma.base.listener.OnItemClickListener
import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.custom.AbstractFragment
import com.pelvobex.aroma.custom.EndlessScrollListener
import com.pelvobex.aroma.custom.widget.MyProgress
import com.pelvobex.aroma.model.uimodel.shoponline.CategoriesType
import com.pelvobex.aroma.model.uimodel.shoponline.ProductCategory
import com.pelvobex.aroma.model.uimodel.shoponline.SubCategories
import com.pelvobex.aroma.service.ServiceFactory
import com.pelvobex.aroma.ui.shoponline.categories.adapter.categoriestype.CategoriesTypeAdapter
import com.pelvobex.aroma.ui.shoponline.categories.adapter.productview.ProductViewAdapter
import com.pelvobex.aroma.ui.shoponline.categories.adapter.subcategories.SubCategoriesAdapter
import com.pelvobex.aroma.utils.Constants
import com.pelvobex.aroma.utils.KeyboardUtils
import com.pelvobex.aroma.utils.SharedPrefUtils
import com.pelvobex.aroma.utils.toBaseItem

/**
 * One instance listens to item taps on all three adapters, to IME actions on the search box and to
 * load-more calls from the grid's scroll listener, so every callback reaches onItemClick,
 * onEditorAction or onLoadMore here.
 */
class CategoriesFragment : AbstractFragment(), OnItemClickListener, TextView.OnEditorActionListener,
    EndlessScrollListener.OnLoadMoreListener {

    private lateinit var categoriesTypeAdapter: CategoriesTypeAdapter
    private lateinit var subCategoriesAdapter: SubCategoriesAdapter
    private lateinit var productViewAdapter: ProductViewAdapter
    private lateinit var interactor: CategoriesInteractor
    private lateinit var router: CategoriesRouter
    private lateinit var myProgress: MyProgress
    private lateinit var endlessScrollListener: EndlessScrollListener

    /**
     * Read from the arguments and left empty when none are set; setToolBar uses an empty id to
     * decide whether a pending search takes over the toolbar.
     */
    private var categoriesId = ""
    private var categoriesName = ""
    /**
     * Id whose products the grid is showing; onLoadMore asks for further pages of it, and it
     * starts as "1" until a category or subcategory sets it.
     */
    private var categoryID = "1"

    /**
     * Kept so that the previous choice's isSelect flag can be cleared when another item is chosen.
     */
    private var isSelectCategoriesType: CategoriesType? = null
    private var isSelectSubCategories: SubCategories? = null

    /**
     * The progress dialog hides only once all three flags are true; nothing here sets them back to
     * false, so after the first full load any single response also reaches myProgress.hide().
     */
    private var checkFinishCategoriesType = false
    private var checkFinishSubCategories = false
    private var checkFinishProductCategory = false

    override fun setLayoutView(): Int = R.layout.fragment_home_shop

    /**
     * initData must run before setToolBar, which reads categoriesId and categoriesName.
     * endlessScrollListener must exist before setListener and setProductViewAdapter attach it. All
     * adapters are set before getProductCategories asks for data.
     */
    override fun setupView() {
        myProgress = MyProgress(requireContext())
        initData()
        setToolBar()
        endlessScrollListener = EndlessScrollListener()

        // Links interactor to presenter and presenter to this fragment, which is the path results
        // take back to the public set and response methods.
        interactor = CategoriesInteractor(requireContext(), ServiceFactory().createAromaApis(requireContext()))
        val presenter = CategoriesPresenter(requireContext())
        router = CategoriesRouter(requireActivity())

        interactor.presenter = presenter
        presenter.fragment = this

        setListener()
        setCategoriesTypeAdapter()
        setSubCategoriesAdapter()
        setProductViewAdapter()
        getProductCategories()
        initSearchAuto()

        myProgress.show()
    }

    private fun setListener() {
        endlessScrollListener.setOnLoadMoreListener(this)
        requireView().findViewById<EditText>(R.id.edtSearch).setOnEditorActionListener(this)
    }

    private fun checkFinish() {
        if (checkFinishCategoriesType && checkFinishSubCategories && checkFinishProductCategory) {
            myProgress.hide()
        }
    }

    private fun setCategoriesTypeAdapter() {
        categoriesTypeAdapter = CategoriesTypeAdapter()
        categoriesTypeAdapter.onItemClickListener = this@CategoriesFragment
        requireView().findViewById<RecyclerView>(R.id.rvCategoryshopSelectView).apply {
            layoutManager = LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false)
            adapter = categoriesTypeAdapter
        }
    }

    private fun setSubCategoriesAdapter() {
        subCategoriesAdapter = SubCategoriesAdapter()
        subCategoriesAdapter.onItemClickListener = this
        requireView().findViewById<RecyclerView>(R.id.rvSubCategories).apply {
            layoutManager = LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false)
            adapter = subCategoriesAdapter
        }
    }

    private fun setProductViewAdapter() {
        productViewAdapter = ProductViewAdapter()
        productViewAdapter.onItemClickListener = this
        requireView().findViewById<RecyclerView>(R.id.rvProductView).apply {
            layoutManager = GridLayoutManager(this.context, 2)
            adapter = productViewAdapter
            // Only the product grid pages; this listener calls onLoadMore with its running count
            // as the user nears the end.
            addOnScrollListener(endlessScrollListener)
        }
    }

    private fun setToolBar() {
        // With no pending search, or with a category id given, the toolbar gets a back button and
        // the category name. Otherwise it shows the search title, for example when the fragment
        // opens with empty arguments while Constants.keySearch is set.
        if (Constants.keySearch == null || categoriesId != "")  {
            val badgeCount = (SharedPrefUtils(requireContext()).badgeCount)
            showToolbarBackAndCart(badgeCount)
            setTitle(categoriesName)
        } else {
            val badgeCount = (SharedPrefUtils(requireContext()).badgeCount)
            showToolBarTitleAndCart(badgeCount)
            setTitle(getString(R.string.shop_online_search))
        }
    }

    private fun initData() {
        arguments?.let {
            categoriesId = it.getString(EXTRA_CATEGORIES_ID, "")
            // The search title is the fallback name when the bundle lacks a title; if arguments is
            // null, both fields stay empty strings.
            categoriesName = it.getString(EXTRA_CATEGORIES_TITLE, getString(R.string.shop_online_search))
        }
    }

    private fun getProductCategories() {
        interactor.getProductCategories(categoriesId)
    }

    private fun initSearchAuto() {
        // If a search key is pending, it is copied into the search box and the router opens search
        // with its key and category id, passing true where onEditorAction passes false.
        Constants.keySearch?.let { keySearchResponse ->
            requireView().findViewById<EditText>(R.id.edtSearch).setText(keySearchResponse.keySearch)
            router.getToSearch(
                fragmentNavigation,
                Constants.keySearch?.keySearch ?: "",
                Constants.keySearch?.category_id ?: "",
                true
            )
        }
    }

    fun setCategories(categories: List<CategoriesType>) {
        // Finds the item flagged isSelect and scrolls the row to it only when its index is 3 or
        // more; index 5 scrolls, index 2 does not. If several items are flagged, the last one
        // wins.
        categories.forEachIndexed { index, categoryType ->
            if (categoryType.isSelect) {
                isSelectCategoriesType = categoryType
                if (index >= 3) {
                    requireView()
                        .findViewById<RecyclerView>(R.id.rvCategoryshopSelectView)
                        .scrollToPosition(index)
                }
            }
        }
        // The adapter contents are replaced whole, not merged.
        categoriesTypeAdapter.run {
            removeAllItems()
            addItems(categories.toBaseItem())
            notifyDataSetChanged()
        }
        checkFinishCategoriesType = true
        checkFinish()
    }

    /**
     * A null list throws. A non-empty list selects its first entry, shows the row and loads that
     * entry's products. An empty list hides the row and loads products for the parent categoryId.
     * For example, [A, B] loads A's sub_category_id, and [] loads categoryId.
     */
    fun setSubCategories(subCategories: List<SubCategories>?, categoryId: String) {
        when {
            subCategories == null -> throw NullPointerException()
            subCategories.isNotEmpty() -> {
                isSelectSubCategories = subCategories.first()
                isSelectSubCategories?.isSelect = true
                requireView()
                    .findViewById<RecyclerView>(R.id.rvSubCategories)
                    .visibility = View.VISIBLE
                subCategoriesAdapter.run {
                    removeAllItems()
                    addItems(subCategories.toBaseItem())
                    notifyDataSetChanged()
                }
                getProductList(subCategories.first().sub_category_id)
                categoryID = subCategories.first().sub_category_id
            }
            else -> {
                requireView()
                    .findViewById<RecyclerView>(R.id.rvSubCategories)
                    .visibility = View.GONE
                getProductList(categoryId)
                categoryID = categoryId
            }
        }
        checkFinishSubCategories = true
        checkFinish()
    }

    private fun getProductList(categoryID: String) {
        // Always a first-page, non-load-more request; later pages come only from onLoadMore.
        interactor.getProductList(categoryID, 1, false)
    }

    override fun onItemClick(items: BaseItem) {
        when (items) {
            is CategoriesType -> {
                myProgress.show()
                clearProductViewList()
                when {
                    // A null sub_category throws after the progress has been shown and the grid
                    // cleared.
                    items.sub_category == null -> throw NullPointerException()
                    items.sub_category.isNotEmpty() -> {
                        // Marks the first subcategory as selected before setSubCategories rebuilds
                        // the row.
                        clearIsSelectSubCategories(items.sub_category.first())
                    }
                }
                clearAndSetCategories((items))
                setSubCategories(items.sub_category, items.categories_id)
                setSelectCatId(items)
                // The list restarts at page 1, so the listener's page counter restarts too.
                endlessScrollListener.resetCount()
            }
            is SubCategories -> {
                myProgress.show()
                clearProductViewList()
                clearIsSelectSubCategories(items)
                // A full redraw repaints both the old and the new highlight, since
                // clearIsSelectSubCategories does not notify.
                subCategoriesAdapter.notifyDataSetChanged()
                getProductList(items.sub_category_id)
                categoryID = items.sub_category_id
                // The list starts again at page 1, so the scroll counter does too, as on a
                // category type switch.
                endlessScrollListener.resetCount()
            }
            is ProductCategory -> {
                // A product tap opens its detail screen by id and leaves the lists untouched.
                router.goToProductDetail(items.id)
            }
        }
    }

    /**
     * Moves the selection flag from the old type to the new one. The whole row is then redrawn so
     * both items update.
     */
    private fun clearAndSetCategories(categoriesType: CategoriesType) {
        isSelectCategoriesType?.isSelect = false
        isSelectCategoriesType = categoriesType
        isSelectCategoriesType?.isSelect = true
        categoriesTypeAdapter.notifyDataSetChanged()
    }

    /**
     * Same move as clearAndSetCategories, but without redrawing; callers notify the adapter
     * themselves.
     */
    private fun clearIsSelectSubCategories(subCategories: SubCategories) {
        isSelectSubCategories?.isSelect = false
        isSelectSubCategories = subCategories
        isSelectSubCategories?.isSelect = true
    }

    private fun clearProductViewList() {
        productViewAdapter.run {
            removeAllItems()
            notifyDataSetChanged()
        }
    }

    fun responseCategoriesViewFail(isLoadMore: Boolean) {
        // A failed later page keeps the products already shown, and the next scroll to the end
        // asks for it again.
        if (isLoadMore) return endlessScrollListener.setLoadFailed()
        productViewAdapter.run {
            removeAllItems()
            // A failed first page replaces the grid with an empty-state item.
            addNoItem()
            notifyDataSetChanged()
        }
        // Releases the listener's loading guard so scrolling can ask for more again.
        endlessScrollListener.setIsLoading()
        checkFinishProductCategory = true
        checkFinish()
    }

    fun responseCategoriesView(categories: List<ProductCategory>, isLoadMore: Boolean) {
        // A first page replaces the grid, while a load-more page is appended after the rows
        // already shown.
        if (!isLoadMore) productViewAdapter.removeAllItems()
        productViewAdapter.run {
            addItems(categories.toBaseItem())
            notifyDataSetChanged()
        }
        // This releases the scroll listener's loading guard, as responseCategoriesViewFail does
        // for a failed response.
        endlessScrollListener.setIsLoading()
        checkFinishProductCategory = true
        checkFinish()
    }

    /**
     * Repeats the branch of setSubCategories for a tapped type. An empty sub_category loads the
     * type's own categories_id and hides the row. Otherwise it loads the first subcategory and
     * shows the row. Null throws.
     */
    private fun setSelectCatId(items: CategoriesType) {
        when {
            items.sub_category == null -> throw NullPointerException()
            items.sub_category.isEmpty() -> {
                getProductList(items.categories_id)
                categoryID = items.categories_id
                requireView()
                    .findViewById<RecyclerView>(R.id.rvSubCategories)
                    .visibility = View.GONE
            }
            else -> {
                getProductList(items.sub_category.first().sub_category_id)
                categoryID = items.sub_category.first().sub_category_id
                requireView()
                    .findViewById<RecyclerView>(R.id.rvSubCategories)
                    .visibility = View.VISIBLE
            }
        }
    }

    /**
     * Only the search IME action is consumed. Non-blank text hides the keyboard and opens search
     * with an empty category id, and blank text only hides the keyboard. Any other action returns
     * false, so the framework's default handling runs.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        when (actionId) {
            EditorInfo.IME_ACTION_SEARCH -> {
                if (!requireView().findViewById<EditText>(R.id.edtSearch).text.isBlank()) {
                    KeyboardUtils().hideKeyboard(requireActivity())
                    router.getToSearch(fragmentNavigation,
                        requireView().findViewById<EditText>(R.id.edtSearch).text.toString(),
                        "",
                        false
                    )
                } else {
                    KeyboardUtils().hideKeyboard(requireActivity())
                }
                return true
            }
            else -> return false
        }
    }

    /**
     * The listener's count is passed in the spot where getProductList passes 1, with the load-more
     * flag true, so the reply appends to the grid.
     */
    override fun onLoadMore(count: Int) {
        interactor.getProductList(
            categoryID,
            count,
            true
        )
    }

    companion object {
        const val EXTRA_CATEGORIES_TITLE = "extra_categories_title"
        const val EXTRA_CATEGORIES_ID = "extra_categories_id"

        /**
         * Builds the fragment with its title and id in the argument bundle that initData reads.
         */
        fun newInstance(categoryTitle: String, categoryID: String): CategoriesFragment {
            return CategoriesFragment().apply {
                arguments = Bundle().apply {
                    putString(EXTRA_CATEGORIES_TITLE, categoryTitle)
                    putString(EXTRA_CATEGORIES_ID, categoryID)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val badgeCount = (SharedPrefUtils(requireContext()).badgeCount)
        // Runs on every resume and picks the title-and-cart variant whichever branch setToolBar
        // took, refreshing the cart badge from SharedPrefUtils.
        showToolBarTitleAndCart(badgeCount)
    }

    override fun onDestroyView() {
        // The interactor is cleared before the view is torn down.
        interactor.clear()
        super.onDestroyView()
    }
}
