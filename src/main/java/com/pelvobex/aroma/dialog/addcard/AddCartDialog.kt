/*
 * Shows a bottom-sheet dialog where the user picks variant options and a quantity for one product
 * and then adds it to the cart. The caller hands over a ProductViewModel through setData before
 * the dialog is shown, and setupView reads it to fill the title, price and image. The option
 * titles and the raw variant maps are grouped into one list of values per title in allOptionList,
 * which OptionTitleAdapter displays. Tapping a value changes which value in its group is selected,
 * rebuilds the "key=value" option string and looks up the matching variant to set the child
 * product id and price. Add to cart logs an analytics event and then sends either a create-cart or
 * an add-product request through the interactor; the public response methods update the badge and
 * close the dialog.
 */
package com.pelvobex.aroma.dialog.addcard

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelvobex.aroma.R
import com.pelvobex.aroma.base.listener.OnItemClickListener
import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.custom.AbstractDialogFragment
import com.pelvobex.aroma.custom.FunctionCustoms
import com.pelvobex.aroma.custom.RxBus
import com.pelvobex.aroma.dialog.addcard.adapter.option.OptionAdapter
import com.pelvobex.aroma.dialog.addcard.adapter.optiontitle.OptionTitleAdapter
import com.pelvobex.aroma.model.request.UpdateBadgeModel
import com.pelvobex.aroma.model.servicemodel.CartModel
import com.pelvobex.aroma.model.servicemodel.ProductViewModel
import com.pelvobex.aroma.model.uimodel.shoponline.AllOption
import com.pelvobex.aroma.model.uimodel.shoponline.OptionTitle
import com.pelvobex.aroma.model.uimodel.shoponline.TitleProductOption
import com.pelvobex.aroma.model.uimodel.shoponline.ValueProductOption
import com.pelvobex.aroma.service.ServiceFactory
import com.pelvobex.aroma.utils.GlideLoader
import com.pelvobex.aroma.utils.SharedPrefUtils
import com.pelvobex.aroma.utils.toBaseItem
import com.bumptech.glide.request.RequestOptions
import com.google.firebase.analytics.FirebaseAnalytics
import com.makeramen.roundedimageview.RoundedImageView

class AddCartDialog : AbstractDialogFragment(), View.OnClickListener, OnItemClickListener {
    private lateinit var interactor: AddCartInteractor
    private lateinit var router: AddCartRouter
    /**
     * Must be set through setData before setupView runs, because setInitData dereferences it with
     * !!.
     */
    private var productViewModel: ProductViewModel? = null
    /**
     * qty is the quantity sent to the cart, and total is the counter shown in txtTotal; setAdd and
     * setDelete always copy total into qty.
     */
    private var qty = 0
    private var total = 1
    private lateinit var optionTitleAdapter: OptionTitleAdapter
    private lateinit var optionAdapter: OptionAdapter
    /**
     * Holds one AllOption per option title, and its position equals the title's index in
     * optionsTitle order.
     */
    private var allOptionList = mutableListOf<AllOption>()
    /**
     * Holds the raw variant maps, which are read by key for "price", "product_id" and one entry
     * per option title.
     */
    private var allSubOption: List<Map<String, Any?>> = ArrayList()
    private var productId = ""
    /**
     * Holds the child id of the variant that matches the current selection; it stays empty until
     * setInitOption runs.
     */
    private var productIdChild = ""
    /**
     * Holds the comma-joined pairs of selected values, for example "size=M,color=Red", in title
     * order.
     */
    private var option = ""
    lateinit var firebaseAnalytics: FirebaseAnalytics

    fun setData(productViewModel: ProductViewModel?) {
        this.productViewModel = productViewModel
    }

    companion object {
        fun newInstance(): AddCartDialog {
            return AddCartDialog()
        }
    }

    override fun setLayoutView(): Int {
        return R.layout.activity_add_product_to_cart_bottom_popup
    }

    /**
     * The order matters here: the presenter is linked before any request can run, and the adapter
     * must exist before setOption, because getOptionFromKey fills optionTitleAdapter. setDetail
     * first shows the price of the first variant.
     */
    override fun setupView() {
        firebaseAnalytics = FirebaseAnalytics.getInstance(requireContext())
        interactor = AddCartInteractor(requireContext(), ServiceFactory().createAromaApis(requireContext()))
        router = AddCartRouter(this.requireActivity())
        val presenter = AddCartPresenter(requireContext())

        interactor.presenter = presenter
        presenter.fragment = this
        setInitData()
        setListener()
        setOptionTitleAdapter()
        setOptionAdapter()
        setDetail()
        setOption()
    }

    private fun setInitData() {
        // Requires at least one parent product; only the first one is ever used for the id, name,
        // price and image.
        productId = productViewModel!!.parent[0].productId
        qty = 1
        option = ""
    }

    private fun setListener() {
        requireView().findViewById<ImageView>(R.id.btnClose).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.btnDelete).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.btnAdd).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btnAddToCart).setOnClickListener(this)
    }

    private fun setOptionTitleAdapter() {
        optionTitleAdapter = OptionTitleAdapter()
        optionTitleAdapter.setOnItemClick(this)
        requireView().findViewById<RecyclerView>(R.id.rvOption).run {
            layoutManager =
                    LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = optionTitleAdapter
        }
    }

    private fun setOptionAdapter() {
        optionAdapter = OptionAdapter()
    }

    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.btnClose -> {
                dismiss()
            }
            R.id.btnDelete -> {
                setDelete()
            }
            R.id.btnAdd -> {
                setAdd()
            }
            R.id.btnAddToCart -> {
                addCart()
            }
        }
    }

    /**
     * setInitOption recomputes option and productIdChild from the current selection, so the
     * default values are sent even when nothing was tapped. A stored cartId of 0 makes the request
     * create a cart, and any other value adds the product to the existing cart.
     */
    private fun addCart() {
        getLogEventAddToCart()
        setInitOption()
        if (SharedPrefUtils(requireContext()).cartId == 0) {
            interactor.getCreateCate(productId, productIdChild, qty, option)
        } else {
            interactor.getAddProduct(productId, productIdChild, qty, option)
        }
    }

    /**
     * Logs the price that is currently shown, so after a variant tap the variant's price is
     * logged. For example, "1,250 ฿" becomes 1250.0. The item bundle is nested under the "items"
     * key of the event.
     */
    fun getLogEventAddToCart() {
        val item = Bundle()
        item.putString(FirebaseAnalytics.Param.ITEM_ID, productId)
        item.putString(
                FirebaseAnalytics.Param.ITEM_NAME,
                requireView().findViewById<TextView>(R.id.tvTitle_product).text.toString()
        )
        item.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Thailand")
        item.putString(FirebaseAnalytics.Param.ITEM_VARIANT, "")
        item.putString(FirebaseAnalytics.Param.ITEM_BRAND, "AROMA")
        // Strip the currency suffix and thousands separators before parsing the price
        item.putDouble(
                FirebaseAnalytics.Param.PRICE,
                requireView().findViewById<TextView>(R.id.tv_home_price).text.toString()
                        .replace(" ฿", "")
                        .replace(",", "").toDouble()
        )
        item.putString(FirebaseAnalytics.Param.CURRENCY, "THB")
        item.putLong(FirebaseAnalytics.Param.QUANTITY, qty.toLong())
        val params = Bundle()
        params.putBundle("items", item)
        firebaseAnalytics.logEvent("add_to_cart", params)
    }

    /**
     * The counter has a floor of 1, so a tap at 1 leaves both total and qty at 1.
     */
    private fun setDelete() {
        if (total > 1) {
            total -= 1
        }
        requireView().findViewById<TextView>(R.id.txtTotal).text = total.toString()
        qty = total
    }

    /**
     * No upper limit is checked before incrementing.
     */
    private fun setAdd() {
        total += 1
        requireView().findViewById<TextView>(R.id.txtTotal).text = total.toString()
        qty = total
    }

    @SuppressLint("SetTextI18n")
    private fun setDetail() {
        // Any exception while filling the views is printed and swallowed, which leaves the
        // remaining views unfilled.
        try {
            productViewModel?.let {
                requireView().findViewById<TextView>(R.id.tvTitle_product).text =
                        it.parent.first().productName
                when {
                    // When variants exist, the "price" of the first variant map is shown; getValue
                    // throws if that key is missing, and the surrounding try catches it.
                    !it.option.isNullOrEmpty() ->
                        requireView().findViewById<TextView>(R.id.tv_home_price).text =
                                FunctionCustoms().priceTagFormat(it.option!![0].getValue("price").toString())
                    else -> {
                        requireView().findViewById<TextView>(R.id.tv_home_price).text =
                                FunctionCustoms().priceTagFormat(it.parent.first().price)
                    }
                }
                requireView().findViewById<TextView>(R.id.txtTotal).text = total.toString()
                GlideLoader.load(
                        context = requireContext(),
                        url = it.parent.first().image.first().productImage,
                        requestOptions = RequestOptions(),
                        imageView = requireView().findViewById<RoundedImageView>(R.id.imvProduct)
                )
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * The size section is shown only when variant maps exist, and only then is allSubOption filled
     * for the later price and child lookups.
     */
    private fun setOption() {
        productViewModel?.run {
            when {
                !option.isNullOrEmpty() -> {
                    requireView().findViewById<ConstraintLayout>(R.id.clSelectSize).visibility =
                            View.VISIBLE
                    setOptionTitleModel(optionsTitle, option!!)
                    allSubOption = option!!
                }
                else -> {
                    requireView().findViewById<ConstraintLayout>(R.id.clSelectSize).visibility =
                            View.GONE
                }
            }
        }
    }

    /**
     * Flattens the title map into (key, label) pairs and every variant map into (key, value)
     * pairs, including its price and product_id entries. Only pairs whose key matches a title are
     * used afterwards.
     */
    private fun setOptionTitleModel(
            optionsTitle: Map<String, Any?>,
            option: List<Map<String, Any?>>
    ) {
        val optionTitleModel = mutableListOf<OptionTitle>()
        val optionList = mutableListOf<OptionTitle>()
        for ((key, value) in optionsTitle) {
            val optionTitle = OptionTitle(key, value.toString())
            optionTitleModel.add(optionTitle)
        }
        for (variant in option) {
            for ((key, value) in variant) {
                val optionTitle = OptionTitle(key, value.toString())
                optionList.add(optionTitle)
            }
        }
        getOption(optionList, optionTitleModel)
    }

    private fun getOption(
            option: MutableList<OptionTitle>,
            optionTitleModel: MutableList<OptionTitle>
    ) {
        // The index is the title's position, and it serves both as the group's slot in
        // allOptionList and as the key that makes selection exclusive within the group.
        optionTitleModel.forEachIndexed { index, optionTitle ->
            getOptionFromKey(
                    optionTitle.key,
                    option,
                    optionTitle.value.toString(),
                    index
            )
        }
    }

    private fun getOptionFromKey(
            key: String?,
            option: MutableList<OptionTitle>,
            title: String,
            index: Int
    ) {
        // Collects the distinct values of one key in variant order. For example, variants with
        // sizes S, S, M, S give the values S and M.
        val titleProductOption = mutableListOf<TitleProductOption>()
        val valueProductOption = mutableListOf<ValueProductOption>()
        var initKey = ""
        option.forEach { it1 ->
            if (it1.key == key) {
                // initKey rejects a repeat of the value just added, and checkKeyValue rejects any
                // value already in a list of two or more. Between them, every value is kept only
                // once.
                if (it1.value != initKey) {
                    if (checkKeyValue(it1.value, valueProductOption)) {
                        valueProductOption.add(
                                ValueProductOption(
                                        key!!.trim().toString(),
                                        it1.value.toString(), index
                                )
                        )
                        initKey = it1.value.toString()
                    }
                }
            }
        }

        // The first value of each title starts selected, so a complete default selection exists
        // before any tap; first() needs at least one variant that carries this key.
        valueProductOption.first().isSelect = true

        titleProductOption.add(TitleProductOption(title, index, valueProductOption))
        // A title that already has an entry at its index gets it replaced; otherwise its group is
        // appended, so every title keeps its own group.
        if (allOptionList.size > index) {
            allOptionList.removeAt(index)
        }
        allOptionList.add(index, AllOption(titleProductOption))
        // The whole adapter is refilled after each title is built, so it always shows every group
        // built so far.
        optionTitleAdapter.removeAllItems()
        optionTitleAdapter.addItems((allOptionList).toBaseItem())
        optionTitleAdapter.notifyDataSetChanged()
    }

    /**
     * Returns false only when the list already holds two or more values and one of them equals the
     * given value.
     */
    private fun checkKeyValue(
            value: String?,
            optionList: MutableList<ValueProductOption>
    ): Boolean {
        var condition = true
        if (optionList.size > 1) {
            optionList.forEach {
                if (it.value == value) {
                    condition = false
                }
            }
        }
        return condition
    }

    /**
     * Marks the tapped value as selected and deselects every other value with the same index,
     * which means the same title group; other groups keep their selection. The option string and
     * child id are then recomputed.
     */
    override fun onItemClick(items: BaseItem) {
        when (items) {
            is ValueProductOption -> {
                items.isSelect = true
                allOptionList.forEach {
                    it.allOption.forEach {
                        it.option!!.forEach {
                            if (it.value != items.value) {
                                if (it.index == items.index) {
                                    it.isSelect = false
                                }
                            }
                        }
                    }
                }
                optionTitleAdapter.notifyDataSetChanged()
                setInitOption()
            }
        }
    }

    /**
     * Walks the groups in allOptionList order, so the option string follows title order. isSelect
     * must be non-null for every value.
     */
    private fun setInitOption() {
        val selectValue = mutableListOf<ValueProductOption>()
        option = ""
        allOptionList.forEach {
            it.allOption.forEach {
                it.option!!.forEach {
                    if (it.isSelect!!) {
                        selectValue.add(ValueProductOption(it.key, it.value, it.index))
                        if (option.isBlank()) {
                            option = it.key + "=" + it.value
                        } else {
                            option += ","
                            option += it.key + "=" + it.value
                        }
                    }
                }
            }
        }
        getProductChileIdAndPrice(selectValue)
    }

    @SuppressLint("SetTextI18n")
    private fun getProductChileIdAndPrice(selectValue: MutableList<ValueProductOption>) {
        // With no variant map matching the selection, no child id is sent rather than the previous
        // selection's.
        productIdChild = ""
        // When more than one map matches, the last one wins. For example, the selection size=M,
        // color=Red matches {size=M, color=Red, price=990, product_id=123}, which shows 990
        // formatted and sets the child to "123".
        allSubOption.forEach {
            // Every selected value must match the variant map, whatever the number of option
            // dimensions.
            if (selectValue.all { value -> it[value.key] == value.value }) {
                requireView().findViewById<TextView>(R.id.tv_home_price).text =
                        FunctionCustoms().priceTagFormat(it.getValue("price").toString())
                productIdChild = it.getValue("product_id").toString()
            }
        }
    }

    /**
     * The badge count becomes the number of items in the returned cart, and the posted
     * UpdateBadgeModel lets subscribers refresh before the dialog closes.
     */
    fun responseAddProductSuccess(result: CartModel) {
        SharedPrefUtils(requireContext()).badgeCount = result.item!!.size
        RxBus.post(UpdateBadgeModel(true))
        dismiss()
    }

    /**
     * A failed request only closes the dialog, and the quantity and selection are not kept.
     */
    fun responseAddProductFail() {
        dismiss()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setWindowSlideBottomInfo()
    }
}
