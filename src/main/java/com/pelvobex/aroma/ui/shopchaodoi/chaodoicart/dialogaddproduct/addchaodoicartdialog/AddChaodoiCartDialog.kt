/*
 * A dialog that lets the user pick a pack size and a quantity for one product, then adds it to the
 * shared cart list Constants.product_chaodoi. The caller must call setProduct and setPacksize
 * before the view is set up, because setupView reads the fields setProduct fills and the lateinit
 * packSize. Picking a size in the horizontal list replaces the price, stock limit, id and
 * packaging held in fields. The add and delete buttons move total and qty between 1 and that stock
 * limit. Add-to-cart checks stock, merges or appends a cart line, updates the badge count, logs an
 * analytics event, saves the cart, dismisses, and then notifies the DialogClickListener.
 */
package com.pelvobex.aroma.ui.shopchaodoi.chaodoicart.dialogaddproduct.addchaodoicartdialog

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelvobex.aroma.R
import com.pelvobex.aroma.base.listener.OnItemClickListener
import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.custom.AbstractDialogFragment
import com.pelvobex.aroma.custom.FunctionCustoms
import com.pelvobex.aroma.dialog.MyDialog
import com.pelvobex.aroma.model.uimodel.shoponline.CartItem
import com.pelvobex.aroma.ui.shopchaodoi.chaodoicart.dialogaddproduct.addchaodoicartdialog.adapter.ProductChaodoiSizeAdapter
import com.pelvobex.aroma.ui.shopchaodoi.chaodoicart.dialogaddproduct.addchaodoicartdialog.model.ChaodoiPackSizeModel
import com.pelvobex.aroma.ui.shopchaodoi.home.model.ChaodoiOrderModel
import com.pelvobex.aroma.utils.Constants
import com.pelvobex.aroma.utils.GlideLoader
import com.pelvobex.aroma.utils.SharedPrefOrderUtils
import com.pelvobex.aroma.utils.SharedPrefUtils
import com.bumptech.glide.request.RequestOptions
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.android.synthetic.main.activity_add_product_cahodoi_popup.*

class AddChaodoiCartDialog : AbstractDialogFragment(), View.OnClickListener, OnItemClickListener {
    // Amount that goes into the cart. It is 0 until setupView sets it to 1, and after that setAdd
    // and setDelete copy total into it.
    private var qty = 0
    private var product_id = ""
    private var product_packsize = ""
    private var product_name = ""
    private var product_price = ""
    private var product_img = ""
    private var qty_max = 0
    // Number shown in txtTotal. setDelete keeps it at 1 or more.
    private var total = 1
    // Set to true by addCart when a cart line with product_id already exists, which stops a second
    // line being appended.
    var haveproduct = false
    // Must be assigned through setPacksize before setupView runs, because reading a lateinit
    // property before assignment throws.
    lateinit var packSize: List<ChaodoiPackSizeModel>
    // Copies of the models passed to setProduct. addCart handles each entry in turn, so two calls
    // to setProduct give two passes.
    private val product_add: MutableList<ChaodoiOrderModel> = ArrayList()

    // Listeners and qty are set first, then the title, price and image come from fields filled by
    // setProduct, and packSize is bound to the size list.
    override fun setupView() {
        setListener()
        setInitData()
        tvTitle_product.text = product_name
        tv_home_price.text = FunctionCustoms().priceTagFormat(product_price)

        GlideLoader.load(
            requireContext(),
            product_img,
            RequestOptions(),
            imvProduct
        )
        clSelectSize.visibility = View.VISIBLE
        val sizeRuleAdapter = ProductChaodoiSizeAdapter()
        sizeRuleAdapter.list = packSize
        // Tapping a size runs onItemPromotionClickListener, which changes what addCart will store.
        sizeRuleAdapter.setOnItemClickListener(onItemPromotionClickListener)
        rvOption.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        rvOption.adapter = sizeRuleAdapter

    }


    // The !! on item_name, packaging and stock, and on the first image's img, throw when any of
    // them is null. image.first() throws on an empty list.
    fun setProduct(product_chaodoi: ChaodoiOrderModel) {
        product_name = product_chaodoi.item_name!!
        product_price = product_chaodoi.unit_price.toString()
        product_img = product_chaodoi.image.first()!!.img!!
        product_id = product_chaodoi.itemId.toString()
        product_packsize = product_chaodoi.packaging!!
        qty_max = product_chaodoi.stock!!
        // Builds a new model from the same values, passed in constructor order.
        var productadd = ChaodoiOrderModel(
            product_chaodoi.itemId,
            product_chaodoi.item_code,
            product_chaodoi.item_name,
            product_chaodoi.packaging,
            product_chaodoi.unit_name,
            product_chaodoi.unit_price,
            product_chaodoi.unit_price_exvat,
            product_chaodoi.active,
            product_chaodoi.rule_name,
            product_chaodoi.stock,
            product_chaodoi.stock_mes,
            product_chaodoi.rule_id,
            product_chaodoi.sub_cat,
            product_chaodoi.new_product,
            product_chaodoi.product_description,
            product_chaodoi.image
        )
        product_add.add(productadd)
    }

    val onItemPromotionClickListener: ProductChaodoiSizeAdapter.OnItemClickListener = object : ProductChaodoiSizeAdapter.OnItemClickListener {
        override fun onItemClicked(packSizeModel: ChaodoiPackSizeModel) {
            requireView().findViewById<TextView>(R.id.tv_home_price).text = FunctionCustoms().priceTagFormat(packSizeModel.unit_price)
            qty_max = packSizeModel.stock!!
            product_price = packSizeModel.unit_price
            // From here on, the cart line and the stock check in addCart key on the chosen pack's
            // item_id, not on the id given to setProduct.
            product_id = packSizeModel.item_id
            product_packsize = packSizeModel.packaging
        }
    }

    fun setPacksize(packSizeList: List<ChaodoiPackSizeModel>) {
        packSize = packSizeList

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setWindowSlideBottomInfo()
    }

    /**
     * Set Listener
     */
    private fun setListener() {
        requireView().findViewById<ImageView>(R.id.btnClose).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.btnDelete).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.btnAdd).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btnAddToCart).setOnClickListener(this)
    }

    /**
     * View Click
     */
    override fun onClick(v: View?) {
        // v!! throws if the click arrives with a null view.
        when (v!!.id) {
            R.id.btnAdd -> setAdd()
            R.id.btnDelete -> setDelete()
            R.id.btnClose -> dismiss()
            R.id.btnAddToCart -> {
                addCart()
                // Runs after addCart returns, including when the stock check in addCart returned
                // early.
                listen?.onClickAdd()
            }
        }
    }

    private fun addCart() {
        // A pack size chosen after qty was raised, or one out of stock, can leave qty above its stock;
        // a line of the same pack already in the cart counts towards it too.
        if (qty + Constants.product_chaodoi.filter { it.itemid == product_id }.sumOf { it.qty } > qty_max) {
            MyDialog().Dialog(requireContext(), getString(R.string.alert_mes_add))
            return
        }
        product_add.forEach {
            // With an empty cart the line is appended directly, since there is nothing to merge
            // with.
            if (Constants.product_chaodoi.isEmpty()) {

                // Uses the product's first image when it has one, and an empty image string
                // otherwise.
                if (it.image.isNotEmpty()) {
                    Constants.product_chaodoi.add(
                        CartItem(product_id,
                            it.item_code!!,
                            it.item_name!!,
                            qty,
                            qty_max = qty_max,
                            price = product_price,
                            image = it.image.first()!!.img!!,
                            options = product_packsize,
                            false,
                            false
                        )
                    )
                } else {
                    Constants.product_chaodoi.add(
                        CartItem(product_id,
                            it.item_code!!,
                            it.item_name!!,
                            qty,
                            qty_max = qty_max,
                            price = product_price,
                            image = "",
                            options = product_packsize,
                            false,
                            false
                        )
                    )
                }
                // The badge count rises by one only when a new line is appended. A merge into an
                // existing line leaves it unchanged.
                SharedPrefUtils(requireContext()).run {
                    this.chaodoibadgeCount += 1
                }
            }
            else {

                // Here the inner it is a cart line and shadows the outer product. Every line whose
                // itemid equals product_id gets qty added; for example, a line holding 2 plus a
                // qty of 3 becomes 5.
                Constants.product_chaodoi.forEach {
                    if (it.itemid == product_id) {
                        haveproduct = true
                        it.qty = it.qty.plus(qty)
                    }
                }
                // A new line is appended only when no line with product_id was found.
                if (haveproduct == false) {
                    if (it.image.isNotEmpty()) {
                        Constants.product_chaodoi.add(
                            CartItem(product_id,
                                it.item_code!!,
                                it.item_name!!,
                                qty,
                                qty_max = qty_max,
                                price = product_price,
                                image = it.image.first()!!.img!!,
                                options = product_packsize,
                                false,
                                false
                            )
                        )
                    } else {
                        Constants.product_chaodoi.add(
                            CartItem(product_id,
                                it.item_code!!,
                                it.item_name!!,
                                qty,
                                qty_max = qty_max,
                                price = product_price,
                                image = "",
                                options = product_packsize,
                                false,
                                false
                            )
                        )
                    }
                    SharedPrefUtils(requireContext()).run {
                        this.chaodoibadgeCount += 1
                    }
                }
            }
        }
        // The event is logged before dismiss, because getLogEventAddToCart reads the dialog's
        // views through requireView.
        getLogEventAddToCart()
        // Writes the whole cart list, including merged quantities, to preferences.
        SharedPrefOrderUtils(requireActivity()).saveOrdertoPreferences(Constants.product_chaodoi)
        this.dismiss()

    }


    // Sends a Firebase add_to_cart event whose items bundle takes its name and price from the
    // views on screen and its id and quantity from the fields.
    fun getLogEventAddToCart() {
        val items = Bundle()
        items.putString("item_id", "$product_id")
        items.putString("item_name", "${requireView().findViewById<TextView>(R.id.tvTitle_product).text}")
        items.putString("item_category", "Thailand")
        items.putString("item_variant", "")
        items.putString("item_brand", "Chaodoi")
        items.putDouble("price", "${requireView().findViewById<TextView>(R.id.tv_home_price).text}".replace(" ฿", "").replace(",", "").toDouble())
        items.putString("currency", "THB")
        items.putLong("quantity", qty.toLong())

        val add_to_cart = Bundle()
        add_to_cart.putBundle("items", items)
        FirebaseAnalytics.getInstance(requireContext()).logEvent("add_to_cart", add_to_cart)
    }

    private fun setInitData() {
        qty = 1
    }

    /**
     * Set delete
     */
    private fun setDelete() {
        // Lower bound is 1: at total 1 the press only rewrites the same number.
        if (total > 1) {
            total--
        }
        requireView().findViewById<TextView>(R.id.txtTotal).text = total.toString()
        qty = total
    }

    /**
     * Set add
     */
    private fun setAdd() {
        // Once qty reaches qty_max no further increment is allowed, also when a pack size with
        // lower stock is chosen after qty has passed it, or the stock is zero.
        if (qty >= qty_max) {
            MyDialog().Dialog(requireContext(), getString(R.string.alert_mes_add))
        } else {
            // Example: with qty_max 3 and total 2, total becomes 3. The next press then finds qty
            // >= qty_max and shows the alert.
            total++
            requireView().findViewById<TextView>(R.id.txtTotal).text = total.toString()
            qty = total
        }


    }

    companion object {
        /**
         * Takes no arguments. Product, pack sizes and listener are supplied afterwards through
         * setProduct, setPacksize and setClickDialog.
         */
        fun newInstance(): AddChaodoiCartDialog {
            return AddChaodoiCartDialog()
        }
    }

    // Optional. When it is null, a completed add-to-cart notifies no one.
    private var listen: DialogClickListener? = null
    fun setClickDialog(listener: DialogClickListener) {
        this.listen = listener
    }

    /**
     * Click listener
     */
    interface DialogClickListener {
        fun onClickAdd()
    }

    override fun setLayoutView(): Int = R.layout.activity_add_product_cahodoi_popup
    override fun onItemClick(items: BaseItem) {
    }


}
