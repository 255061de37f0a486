/*
 * Shows a shop screen with a horizontal row of categories, a horizontal row of sub-categories and
 * a product list, all built in memory from the orders and category lists that the presenter hands
 * back through the chaodoiproduct and chaodoicategory callbacks. chaodoicategory stores the
 * category images in cateimg. chaodoiproduct stores the orders, and chaodoicateroty then builds
 * the categories that have an image, selects the first and runs subcat_list, which filters
 * sub-categories and calls chaodoi_product to fill the product grid. Taps come back through
 * onItemClick, which keeps the selected category and sub-category in step. A search action on the
 * text field opens a search screen through fragmentNavigation.
 */
package com.pelvobex.aroma.ui.shopchaodoi.home

import android.content.Intent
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
import com.pelvobex.aroma.custom.widget.FragmentNavigation
import com.pelvobex.aroma.model.uimodel.shoponline.CategoriesType
import com.pelvobex.aroma.model.uimodel.shoponline.ProductCategory
import com.pelvobex.aroma.model.uimodel.shoponline.SubCategories
import com.pelvobex.aroma.ui.shopchaodoi.home.adapter.chaodoicategoriestype.ChaodoiCategoriesTypeAdapter
import com.pelvobex.aroma.ui.shopchaodoi.home.adapter.chaodoiproductview.ChaodoiProductViewAdapter
import com.pelvobex.aroma.ui.shopchaodoi.home.adapter.chaodoisubcategories.ChaodoiSubCategoriesAdapter
import com.pelvobex.aroma.ui.shopchaodoi.home.model.ChaodoiCategory
import com.pelvobex.aroma.ui.shopchaodoi.home.model.ChaodoiCategoryModel
import com.pelvobex.aroma.ui.shopchaodoi.home.model.ChaodoiOrderModel
import com.pelvobex.aroma.ui.shopchaodoi.home.model.ChaodoiSubCategoryModel
import com.pelvobex.aroma.ui.shopchaodoi.productdetail.ChaodoiProductDetailActivity
import com.pelvobex.aroma.ui.shopchaodoi.searchproduct.ChaodoiSearchProductFragment
import com.pelvobex.aroma.utils.KeyboardUtils
import com.pelvobex.aroma.utils.SharedPrefUtils
import com.pelvobex.aroma.utils.toBaseItem

import timber.log.Timber

class ChaodoiShopFragment : AbstractFragment(), OnItemClickListener, ChaodoiShopContract.View,
    TextView.OnEditorActionListener {
    /**
     * Each lookup here uses requireView, so this must run once the layout exists. The three
     * adapters are created after the presenter requests are sent, and the callbacks reach them
     * through setCategories and setProductView, so they must be assigned before any callback gets
     * that far.
     */
    override fun setupView() {
        setTitle(getString(R.string.chaidoi_title))
        showToolbarBackAndChaodoiCart(SharedPrefUtils(requireContext()).chaodoibadgeCount)
        presenter = ChaodoiShopPresenter(requireContext(), this)
        presenter.getchaodoiorderforsetsubcate()
        presenter.getchaodoiordercategory()
        setChaodoiCategoriesTypeAdapter()
        setChaodoiSubCategoriesAdapter()
        setChaodoiProductViewAdapter()
        setListener()
    }

    private fun setListener() {
        requireView().findViewById<EditText>(R.id.edtSearch)
            .setOnEditorActionListener(this)
    }
    private fun getToSearch(fragmentNavigation: FragmentNavigation?, keySearch: String) {
        fragmentNavigation?.open(ChaodoiSearchProductFragment.newInstance(keySearch))
    }

    /**
     * Only the IME search action is handled, and it is always consumed by returning true. A blank
     * or whitespace-only query such as "  " just hides the keyboard, while "soap" also opens the
     * search screen with that text. Other actions return false, so the default handling runs.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (!requireView().findViewById<EditText>(R.id.edtSearch).text.isBlank()) {
                KeyboardUtils().hideKeyboard(requireActivity())
                getToSearch(fragmentNavigation, requireView().findViewById<EditText>(R.id.edtSearch).text.toString())
            }
            else {
                KeyboardUtils().hideKeyboard(requireActivity())
            }
            return true
        }
        return false
    }

    /**
     * The list starts as a vertical list holding only a progress item. setProductView later swaps
     * in a two-column grid when products arrive.
     */
    private fun setChaodoiProductViewAdapter() {
        chaodoiproductViewAdapter = ChaodoiProductViewAdapter()
        chaodoiproductViewAdapter.onItemClickListener = this
        requireView().findViewById<RecyclerView>(R.id.rvProductView).let {
            it.layoutManager = LinearLayoutManager(it.context, RecyclerView.VERTICAL, false)
            it.adapter = chaodoiproductViewAdapter
            it.isNestedScrollingEnabled = true
        }
        chaodoiproductViewAdapter.addProgressBarItem()
    }

    /**
     * Each call switches to a 2-column GridLayoutManager and replaces the whole product list, so
     * the progress item added at setup is removed with the old items.
     */
    fun setProductView(categories: List<ProductCategory>) {
        requireView().findViewById<RecyclerView>(R.id.rvProductView).layoutManager = GridLayoutManager(context,2)
        chaodoiproductViewAdapter.removeAllItems()
        chaodoiproductViewAdapter.addItems(categories.toBaseItem())
        chaodoiproductViewAdapter.notifyDataSetChanged()
    }

    private fun setChaodoiCategoriesTypeAdapter() {
        chaodoicategoriesTypeAdapter = ChaodoiCategoriesTypeAdapter()
        chaodoicategoriesTypeAdapter.onItemClickListener = this
        requireView().findViewById<RecyclerView>(R.id.rvCategoryshopSelectView).let {
            it.layoutManager = LinearLayoutManager(it.context, RecyclerView.HORIZONTAL, false)
            it.adapter = chaodoicategoriesTypeAdapter
            it.isNestedScrollingEnabled = true
        }
    }
    /**
     * The entry flagged isSelect is stored as the current category, so a later tap can unflag it.
     * If that entry sits at index 3 or later, such as the fifth one, the row scrolls to it. The
     * method ends by hiding the progress indicator.
     */
    private fun setCategories(categories: List<CategoriesType>) {
        categories.forEachIndexed { i, it ->
            if (it.isSelect) {
                isSelectCategoriesType = it
                if (i >= 3) {
                    requireView().findViewById<RecyclerView>(R.id.rvCategoryshopSelectView).scrollToPosition(i)
                }
            }
        }
        chaodoicategoriesTypeAdapter.removeAllItems()
        chaodoicategoriesTypeAdapter.addItems(categories.toBaseItem())
        chaodoicategoriesTypeAdapter.notifyDataSetChanged()
        hideProgress()
    }

    /**
     * Holds the name of the last tapped category. It stays empty until the first category tap, and
     * in that case chaodoi_product keeps the category it last used.
     */
    var name_main: String =""
    /**
     * For a non-empty list, the first entry is flagged and stored as selected, so the first
     * sub-category starts highlighted. An empty list hides the row.
     */
    fun setSubCategories(subCategories: List<SubCategories>?, categoryId: String) {
            if (subCategories?.isNotEmpty()!!) {
                isSelectSubCategories = subCategories.first()
                isSelectSubCategories!!.isSelect = true
                requireView().findViewById<RecyclerView>(R.id.rvSubCategories)?.let {
                    it.visibility = View.VISIBLE
                }
                chaodoisubCategoriesAdapter.removeAllItems()
                chaodoisubCategoriesAdapter.addItems(subCategories.toBaseItem())
                chaodoisubCategoriesAdapter.notifyDataSetChanged()
            } else {
                requireView().findViewById<RecyclerView>(R.id.rvSubCategories).let {
                    it.visibility = View.GONE
                }
            }
    }

    override fun onDestroyView() {
        presenter.clear()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        showToolbarBackAndChaodoiCart(SharedPrefUtils(requireContext()).chaodoibadgeCount)
    }

    override fun setLayoutView(): Int {
        return R.layout.fragment_home_shop_chaodoi
    }

    /**
     * Holds the currently selected category. The clear methods below use it, together with
     * isSelectSubCategories, to unflag the previous pick when a new one is chosen.
     */
    private var isSelectCategoriesType: CategoriesType? = null
    private lateinit var chaodoicategoriesTypeAdapter: ChaodoiCategoriesTypeAdapter
    private var isSelectSubCategories: SubCategories? = null
    private lateinit var chaodoiproductViewAdapter: ChaodoiProductViewAdapter

    /**
     * The whole adapter is notified because two rows change their selected state: the old one and
     * the new one.
     */
    private fun clearAndSetCategories(categoriesType: CategoriesType) {
        isSelectCategoriesType?.isSelect = false
        isSelectCategoriesType = categoriesType
        isSelectCategoriesType?.isSelect = true
        chaodoicategoriesTypeAdapter.notifyDataSetChanged()
    }

    private lateinit var chaodoisubCategoriesAdapter: ChaodoiSubCategoriesAdapter

    private fun setChaodoiSubCategoriesAdapter() {
        chaodoisubCategoriesAdapter = ChaodoiSubCategoriesAdapter()
        chaodoisubCategoriesAdapter.onItemClickListener = this
        requireView().findViewById<RecyclerView>(R.id.rvSubCategories).let {
            it.layoutManager = LinearLayoutManager(it.context, RecyclerView.HORIZONTAL, false)
            it.adapter = chaodoisubCategoriesAdapter
            it.isNestedScrollingEnabled = true
        }

    }

    private fun clearIsSelectSubCategories(subCategories: SubCategories) {
        isSelectSubCategories?.isSelect = false
        isSelectSubCategories = subCategories
        isSelectSubCategories?.isSelect = true
        chaodoisubCategoriesAdapter.notifyDataSetChanged()
    }

    /**
     * On a category tap, subcat_list gets the tapped name directly, so products load for that
     * category even though name_main is updated only afterwards. On a sub-category tap, products
     * are filtered by name_main. If no category has been tapped yet, that name is empty and
     * chaodoi_product keeps the category selected at load time. On a product tap, the detail
     * activity opens with the product id.
     */
    override fun onItemClick(items: BaseItem) {
        when(items){
            is CategoriesType ->{
                subcat_list(items.name)
                name_main = items.name
                clearAndSetCategories(items)
                Timber.e("category type "+items)
            }
            is SubCategories ->{
                Timber.e("sub categories "+items)
                clearIsSelectSubCategories(items)
                chaodoi_product(name_main,items.categories_id)
            }
            is ProductCategory->{
                Timber.e("itrem Prodrct "+items)
                val intent =  Intent(activity, ChaodoiProductDetailActivity::class.java)
                intent.putExtra(ChaodoiProductDetailActivity.EXTRA_PRODUCT_ID, items.id)
                activity!!.startActivity(intent)
            }

        }
    }
    lateinit var presenter: ChaodoiShopPresenter
    /**
     * Holds the categories shown in the top row, rebuilt by chaodoicateroty.
     */
    var chaodoi_cat       : MutableList<CategoriesType>        = mutableListOf()
    /**
     * Holds the sub-categories of the current category, cleared and refilled by subcat_list. This
     * same list object is passed into every CategoriesType that chaodoicateroty creates.
     */
    var chaodoi_subcat    : MutableList<SubCategories> = mutableListOf()
    /**
     * Holds the sub-category models of every category, which subcat_list filters by rule_name.
     */
    var subcat            : MutableList<ChaodoiSubCategoryModel>           = mutableListOf()
    /**
     * Holds category names with images, from chaodoicategory. A category is shown only if its name
     * appears here.
     */
    var cateimg           : MutableList<ChaodoiCategory>         = mutableListOf()
    /**
     * Holds the products for the current category and sub-category, rebuilt by chaodoi_product.
     */
    var productAll           : MutableList<ProductCategory>         = mutableListOf()
    override fun chaodoiproduct(
        chaodoi_all: List<ChaodoiOrderModel>,
        chaodoi_categore: List<ChaodoiCategoryModel>
    ) {
        // Orders replace those of an earlier callback, as when the view is made again after the
        // tab comes back.
        chaodoi_all_product.clear()
        chaodoi_all_product.addAll(chaodoi_all)
        chaodoicateroty(chaodoi_categore)
    }
    /**
     * Holds every order from the last chaodoiproduct callback. Products are filtered from this
     * list on each tap rather than requested again.
     */
    var chaodoi_all_product :MutableList<ChaodoiOrderModel> =mutableListOf()
    /**
     * For categories to appear, this must run before chaodoiproduct, because chaodoicateroty
     * matches against cateimg at that time and is not run again here.
     */
    override fun chaodoicategory(category: List<ChaodoiCategory>) {
        cateimg.clear()
        cateimg.addAll(category)
    }
    /**
     * Holds the category name the product filter last used. It is kept when chaodoi_product is
     * called with an empty name.
     */
    var namne_cate =""
    /**
     * An order is kept when its rule_name equals namne_cate and its sub_cat equals sub_cat
     * exactly. For example, rule "A" with an empty sub_cat keeps only the orders of A whose
     * sub_cat is empty.
     */
    private fun chaodoi_product(rule_name: String, sub_cat: String) {
        productAll.clear()
        if (rule_name.length>0)
        {
            namne_cate = rule_name
        }
        chaodoi_all_product.forEach {
            if (namne_cate == it.rule_name){
                if (sub_cat == it.sub_cat){
                    // Only the first image of an order is used. An order with no images gets an
                    // empty image path.
                    if (it.image.isNotEmpty()) {
                        productAll.add(ProductCategory(it.itemId.toString(),it.item_name!!,it.unit_price!!.toFloat(),
                            it.image.first()!!.img!!
                        )
                        )
                    }
                    else
                    {
                        productAll.add(ProductCategory(it.itemId.toString(),it.item_name!!,it.unit_price!!.toFloat(),
                           ""
                        )
                        )
                    }
                }
            }
            // This runs once per order, so the grid ends up showing the full filtered list. When
            // there are no orders it never runs, and the product list is left as it was.
            setProductView(productAll)
        }
        Timber.e("product $productAll")
    }

    /**
     * Rebuilds the category row from the category models and collects all of their sub-categories
     * into subcat.
     */
    private fun chaodoicateroty(chaodoi_categore: List<ChaodoiCategoryModel>) {
        // Categories and sub-categories of an earlier callback are dropped first.
        subcat.clear()
        chaodoi_cat.clear()
        for (element in chaodoi_categore) {
                subcat.addAll(element.sub_category)
            // The first model with a matching image becomes the selected category at index 0 and
            // loads its sub-categories and products. Later matches are added unselected. For
            // example, models A, B and C with images only for B and C give B selected followed by
            // C, and A is left out.
            if (chaodoi_cat.size == 0){
                cateimg.forEach {
                    if (element.category!! == it.category_name)
                    {
                        chaodoi_cat.add(0,
                            CategoriesType(element.category,element.category,"",0, chaodoi_subcat,it.category_img!!,true))
                        subcat_list(element.category!!)
                    }
                }
            }else{
                cateimg.forEach {
                    if (element.category!! == it.category_name)
                    {
                        chaodoi_cat.add(CategoriesType(element.category,element.category,"",0, chaodoi_subcat,it.category_img!!,false))
                    }
                }
            }
        }
        setCategories(chaodoi_cat)
    }

    /**
     * Fills chaodoi_subcat with the sub-categories whose data_sub_category.rule_name equals rule.
     * The name is then passed on to chaodoi_product, so namne_cate follows the category.
     */
    private fun subcat_list(rule: String) {
        chaodoi_subcat.clear()
        subcat.forEach {
            if (rule == it.data_sub_category.rule_name){
                chaodoi_subcat.add(SubCategories(it.sub_category!!,it.sub_category,0,"","",false))
            }
        }
        // With no sub-category whose rule_name equals rule, the products without a sub-category
        // are loaded and setSubCategories hides the row. Products for the first sub-category are
        // loaded before the sub-category row is filled.
        chaodoi_product(rule,chaodoi_subcat.firstOrNull()?.categories_id ?: "")
        setSubCategories(chaodoi_subcat,"")
    }

    companion object {
        /**
         * Returns a fragment with an empty arguments Bundle, so no values are passed in.
         */
        fun newInstance(): ChaodoiShopFragment {
            return ChaodoiShopFragment().apply {
                arguments = Bundle()
            }
        }
    }


}
