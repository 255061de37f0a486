/*
 * Shows the Chaodoi shopping cart, keeps it in sync with a shared product list in Constants and a
 * copy saved through SharedPrefOrderUtils, and sends the checkout or a coupon check to
 * ChaodoiCartPresenter. In setupView the cart is loaded from the shared list, or from the saved
 * copy if that list is empty, into productItem for the adapter. Quantity edits and deletions are
 * written to both lists and saved again, then the total is recomputed. A Constants flag checked in
 * onResume lets other screens empty the cart and close this one. On checkout, the presenter's
 * callback checkCart reads cart_to_pay to build the encrypted payment URL.
 */
package com.pelvobex.aroma.ui.shopchaodoi.chaodoicart

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelvobex.aroma.R
import com.pelvobex.aroma.base.listener.OnItemAlertStock
import com.pelvobex.aroma.base.listener.OnItemClickListener
import com.pelvobex.aroma.base.listener.OnItemClickListenerDelete
import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.custom.AbstractActivity
import com.pelvobex.aroma.custom.FunctionCustoms
import com.pelvobex.aroma.custom.RxBus
import com.pelvobex.aroma.dialog.MyDialog
import com.pelvobex.aroma.model.request.UpdateBadgeModel
import com.pelvobex.aroma.model.servicemodel.CheckPromotion
import com.pelvobex.aroma.model.uimodel.shoponline.CartItem
import com.pelvobex.aroma.ui.shopchaodoi.chaodoicart.dialogaddproduct.ChaodoiCartContract
import com.pelvobex.aroma.ui.shopchaodoi.chaodoicart.dialogaddproduct.adapter.ChaodoiCartAdapter
import com.pelvobex.aroma.ui.shopchaodoi.chaodoicart.dialogaddproduct.model.CartToPayModel
import com.pelvobex.aroma.ui.shopchaodoi.chaodoicart.dialogaddproduct.model.ChackCart
import com.pelvobex.aroma.ui.webview.WebViewChaodoiActivity
import com.pelvobex.aroma.utils.AES256Utils
import com.pelvobex.aroma.utils.Constants
import com.pelvobex.aroma.utils.Constants.URL_PAYMENT_CHAODOI
import com.pelvobex.aroma.utils.Constants.chgaodoi_clear_cart
import com.pelvobex.aroma.utils.Constants.product_chaodoi
import com.pelvobex.aroma.utils.SharedPrefOrderUtils
import com.pelvobex.aroma.utils.SharedPrefUtils
import com.pelvobex.aroma.utils.toBaseItem
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson

import kotlinx.android.synthetic.main.activity_cart.*

import timber.log.Timber

class ChaodoiCartActivity(): AbstractActivity(),
    OnItemClickListener, OnItemClickListenerDelete, OnItemAlertStock,
    View.OnClickListener, ChaodoiCartContract.View, Parcelable {
    /**
     * Restores only itemCount, in the same single-int order that writeToParcel writes it.
     */
    constructor(parcel: Parcel) : this() {
        itemCount = parcel.readInt()
    }

    override fun setLayoutView(): Int {
        return R.layout.activity_cart

    }

    /**
     * Rows shown by the adapter. Filled by getProduct and shrunk by the delete paths, which also
     * remove the same items from product_chaodoi.
     */
    private var productItem: MutableList<CartItem> = mutableListOf()
     lateinit var presenter: ChaodoiCartPresenter
    /**
     * Items ticked for bulk deletion while the toolbar is in edit mode. It is filled and emptied
     * by onItemClickDelete, and consumed by onClickDeleteListListener.
     */
    internal var productItemListsDelete: MutableList<CartItem> = mutableListOf()
    /**
     * Count shown in the toolbar title and written to the badge preference. Example: with 3 rows
     * the title reads the cart string followed by " (3)".
     */
    private var itemCount:  Int=0

    private lateinit var chaodoicartAdapter: ChaodoiCartAdapter
    /**
     * The adapter and presenter are created before setNoItem and getProduct run, because both use
     * them. productItem is only filled inside getProduct, so on this path the empty-cart row
     * appears first and is then replaced.
     */
    override fun setupView() {
        setToolbarEdit()
        val tvTotal = findViewById<TextView>(R.id.txtTotal)
        tvTotal.text = getString(R.string.cart_total_payment_novat)
        val couponLayout = findViewById<RelativeLayout>(R.id.use_coupon)
        couponLayout.visibility = View.GONE
        setListener()
        setAdapter()
        presenter = ChaodoiCartPresenter(this,this)
        if (productItem.isEmpty())
            setNoItem()
        if(product_chaodoi.isEmpty())
            product_chaodoi.addAll(SharedPrefOrderUtils(this).getOrderList())
        getProduct(product_chaodoi)
    }

    override fun onResume() {
        super.onResume()
        // If another screen set the clear flag, this empties the cart and closes the activity
        // before the user sees stale items.
        clear_cart(chgaodoi_clear_cart)
    }

    override fun onDestroy() {
        presenter.clear()
        super.onDestroy()
    }
    /**
     * Every call appends to productItem without clearing it first. A non-empty list is saved back
     * to preferences. The final getToUpdate replaces the price label set inside
     * responseCardModelSuccess with the quantity-weighted total.
     */
    private fun getProduct(cartItems: MutableList<CartItem>) {
    productItem.addAll(cartItems)
        if (cartItems.isEmpty()){
            productItem.addAll(SharedPrefOrderUtils(this).getOrderList())
        }else{
             SharedPrefOrderUtils(this).saveOrdertoPreferences(productItem)
        }
        responseCardModelSuccess(productItem)
        getToUpdate()
    }
    /**
     * finish() does not return from the method, so the flag is still reset to false afterwards.
     * Badge, saved list and shared list are all zeroed, so every reader sees an empty cart.
     */
    override fun clear_cart(isclear:Boolean){
        if (isclear){
            Timber.e("is  clear")
            product_chaodoi.clear()
            SharedPrefUtils(this).chaodoibadgeCount=0
            SharedPrefOrderUtils(this).saveOrdertoPreferences(product_chaodoi)
            finish()
            chgaodoi_clear_cart = false
        }else{
            Timber.e("not clear")
        }

    }
    /**
     * The adapter passes back the row it changed. Its qty is copied onto each shared-list entry
     * with the same itemid, then saved, and the row is either routed to the delete dialog or the
     * total is recomputed.
     */
    override fun onItemClick(items: BaseItem) {
        chaodoicartAdapter.notifyDataSetChanged()
        if (items is CartItem) {
            val cartItem = items
            for(item in product_chaodoi){
                if (item.itemid==cartItem.itemid){
                    item.qty = cartItem.qty
                }
            }
            SharedPrefOrderUtils(this).saveOrdertoPreferences(product_chaodoi)
            getUpdateCart(cartItem)
        }
    }

    override fun onItemClick() {
        MyDialog().Dialog(this, getString(R.string.alert_mes_add))
    }

    /**
     * status true marks the row for bulk deletion and false unmarks it. Rows that are not CartItem
     * are ignored.
     */
    override fun onItemClickDelete(items: BaseItem, status: Boolean) {
        chaodoicartAdapter.notifyDataSetChanged()
        if (items is CartItem) {
            if (status) {
                productItemListsDelete.add(items)
            } else if (!status) {
                productItemListsDelete.remove(items)
            }
        }
    }

     /**
      * Sets the count, toolbar and badge first, then hides every row's delete icon and rebuilds
      * the adapter from result. Each setTotalPrice call overwrites the label, so the label ends on
      * the last item's unit price until getToUpdate runs.
      */
     fun responseCardModelSuccess(result: MutableList<CartItem>) {
        itemCount = result.size
        setToolbarEdit()
        setBadgeCount()
        hideProgress()
        for (cartItem in result) {
            cartItem.showIconDelete = false
            setTotalPrice(cartItem.price)
        }
        chaodoicartAdapter.removeAllItems()
        chaodoicartAdapter.addItems(result.toBaseItem())
        chaodoicartAdapter.notifyDataSetChanged()
        RxBus.post(UpdateBadgeModel(true))
    }

    /**
     * Clears the adapter and adds a single placeholder row, and shows a zero total.
     */
    private fun setNoItem() {
        hideProgress()
        setTotalPrice("0.00")
        chaodoicartAdapter.removeAllItems()
        chaodoicartAdapter.addNoItem()
        chaodoicartAdapter.notifyDataSetChanged()
    }

    private fun setTotalPrice(total: String) {
        val tvTotalPrice = findViewById<TextView>(R.id.txtTotalPrice)
        tvTotalPrice.text = FunctionCustoms().priceTagFormat(total)
    }
    /**
     * isDelete on the row decides between the confirmation dialog and a plain total refresh.
     */
    private fun getUpdateCart(item: CartItem) {
        if (item.isDelete) {
            getDeleteProductItem(item)
        } else {
            getToUpdate()
        }
    }

    /**
     * Sums price times qty over the shared list. Example: price "120.50" qty 2 plus price "30" qty
     * 1 gives 241.0 + 30.0 = 271.0, passed on as "271.0". A price string that is not numeric makes
     * toFloat throw. An empty list gives "0.0".
     */
    private fun getToUpdate(){
        var Total: Double
        Total = 0.0
        if (!product_chaodoi.isEmpty()) {
            for(item in product_chaodoi){
                Total += item.price.toFloat() *(item.qty)
            }
        }else{
            if (product_chaodoi.isEmpty()) Total = 0.0
        }
        setTotalPrice(Total.toString())
    }

    override fun onClick(v: View?) {
        val id = v!!.id
        if (id == R.id.btnCartToPayment) {
            checkOutToPayment()
        }else if(id == R.id.btnSubmit){
            // An empty coupon field shows a prompt instead of calling the presenter.
            if (ediCouponCode.text.toString().isNotEmpty()) {
                checkCoupon()
            }else{
                MyDialog().Dialog(this, getString(R.string.cart_discount_code))
            }
        }
    }

    /**
     * When discount_status is true, a label with the coupon code and message is shown. Otherwise
     * the label is hidden and the message is shown in a dialog.
     */
    override fun checkCoupon(model: CheckPromotion) {
        Timber.e("model -> $model")
        if (model.discount_status){
            val txt =   "ใช้คูปอง : ${model.coupon_code} ${model.discount_mes}"
            txtUseCoupon.text = txt
            txtUseCoupon.visibility = View.VISIBLE
        }else{
            txtUseCoupon.visibility = View.GONE
            MyDialog().Dialog(this, model.discount_mes)
        }
    }

    private fun setListener() {
        btnSubmit.setOnClickListener(this)
        btnCartToPayment.setOnClickListener(this)
        use_coupon.setOnClickListener(this)
    }
    private fun setAdapter() {
        chaodoicartAdapter = ChaodoiCartAdapter()
        chaodoicartAdapter.onItemClickListener = this
        chaodoicartAdapter.onItemClickListeners = this
        chaodoicartAdapter.onItemClickStock = this
        rvProductItem.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = chaodoicartAdapter
        }
        chaodoicartAdapter.addProgressBarItem()
    }

    /**
     * Changes happen only after the user confirms. productItem is saved to preferences before the
     * item is removed from product_chaodoi.
     */
    private fun getDeleteProductItem(items: CartItem) {
        val dialog = MyDialog()
        dialog.Dialog(this, getString(R.string.cart_want_delete) + " ", true)
        dialog.setOnDialogConfirmListener {
            productItem.remove(items)
            responseCardModelSuccess(productItem)
            SharedPrefOrderUtils(this).saveOrdertoPreferences(productItem)
            product_chaodoi.remove(items)
            chaodoicartAdapter.notifyDataSetChanged()
            itemCount = productItem.size
            setBadgeCount()
            getToUpdate()
        }
    }

    /**
     * Same steps as the confirmed single delete, but with no dialog. It removes from productItem
     * rather than productItemListsDelete, so it can run inside a loop over that list.
     */
    internal fun getDeleteItemList(items: CartItem) {
        productItem.remove(items)
        responseCardModelSuccess(productItem)
        SharedPrefOrderUtils(this).saveOrdertoPreferences(productItem)
        product_chaodoi.remove(items)
        chaodoicartAdapter.notifyDataSetChanged()
        itemCount = productItem.size
        setBadgeCount()
        getToUpdate()
    }
    /**
     * Kept as a field because checkCart reads it after the presenter answers, and clears it once
     * the payment list is built.
     */
    var cart_to_pay: MutableList<CartToPayModel> = mutableListOf()
    var choosecart: MutableList<ChackCart> = mutableListOf()


    /**
     * Maps each shared cart item to CartToPayModel, then copies those fields into ChackCart for
     * the presenter to encrypt. An empty cart shows a dialog and calls nothing.
     */
    private  fun checkOutToPayment() {
        cart_to_pay.clear()
        choosecart.clear()
        var add_qty = 0
        var add_price = 0f
        for (item in product_chaodoi!!) {
            cart_to_pay.add(
                CartToPayModel(
                    item!!.itemid,item!!.productid, item!!.productName, item!!.price, item!!.qty.toString(),
                    item!!.image , item!!.price , item!!.options , item!!.options
                )
            )
        }

        if (!product_chaodoi!!.isEmpty()) {
            for (item in product_chaodoi!!) {
                add_price += item!!.price.toFloat()
                add_qty += item!!.qty
            }

            for (item in cart_to_pay!!) {
                choosecart.add(ChackCart(item!!.item_code,item!!.item_name,
                    item!!.packaging,item!!.price,item!!.quantity
                    ,item!!.unit_name,item!!.unit_price_exvat))

            }
            presenter.cart_encrypt(choosecart)

        } else {
            MyDialog().Dialog(this, getString(R.string.cart_no_items))
        }

    }
    /**
     * Builds the same item list as checkout, but sends it with the typed coupon code to
     * cartCheckCoupon.
     */
    private  fun checkCoupon() {
        cart_to_pay.clear()
        choosecart.clear()
        var add_qty = 0
        var add_price = 0f
        for (item in product_chaodoi!!) {
            cart_to_pay.add(
                CartToPayModel(
                    item!!.itemid,item!!.productid, item!!.productName, item!!.price, item!!.qty.toString(),
                    item!!.image , item!!.price , item!!.options , item!!.options
                )
            )
        }

        if (!product_chaodoi!!.isEmpty()) {
            for (item in product_chaodoi!!) {
                add_price += item!!.price.toFloat()
                add_qty += item!!.qty
            }

            for (item in cart_to_pay!!) {
                choosecart.add(ChackCart(item!!.item_code,item!!.item_name,
                    item!!.packaging,item!!.price,item!!.quantity
                    ,item!!.unit_name,item!!.unit_price_exvat))

            }
            presenter.cartCheckCoupon(ediCouponCode.text.toString(),choosecart)
        } else {
            MyDialog().Dialog(this, getString(R.string.cart_no_items))
        }

    }
    private fun setBadgeCount(){
        SharedPrefUtils(this).chaodoibadgeCount = itemCount
    }
    /**
     * Edit mode: back arrow on the left, edit action on the right. setToolbarFinish swaps in the
     * delete icon and finish action.
     */
    internal fun setToolbarEdit() {
        this.showToolBarLeftRight(R.drawable.ic_back, 0
            , getString(R.string.cart_shopping_cart) + " (" + itemCount + ")"
            , getString(R.string.cart_edit)
            ,onClickOnBackPressListener
            ,onClickEditListener
            )
    }

    private val onClickOnBackPressListener = View.OnClickListener { onBackPressed()}
    /**
     * Shows the delete icon on every row and switches the toolbar into selection mode.
     */
    private val onClickEditListener = View.OnClickListener {
        for (item in productItem!!) {
            item!!.showIconDelete = true
        }
        chaodoicartAdapter.notifyDataSetChanged()
        setToolbarFinish()
    }
    private fun setToolbarFinish() {
        this.showToolBarLeftRight(R.drawable.ic_icon_delete, 0
            , getString(R.string.cart_shopping_cart) + " (" + itemCount + ")"
            , getString(R.string.cart_finish)
            ,onClickDeleteListListener, onClickFinishListener)
    }
    /**
     * Leaves selection mode without deleting anything. Items already ticked stay in
     * productItemListsDelete.
     */
    private val onClickFinishListener = View.OnClickListener {
        for (item in productItem!!) {
            item!!.showIconDelete = false
        }
        chaodoicartAdapter.notifyDataSetChanged()
        setToolbarEdit()
    }
    /**
     * After confirmation, every ticked item is deleted, the selection is cleared and the toolbar
     * goes back to edit mode.
     */
    private val onClickDeleteListListener = View.OnClickListener {
        val dialog = MyDialog()
        dialog.Dialog(this, getString(R.string.cart_want_delete), true)
        dialog.setOnDialogConfirmListener {
            for (item in productItemListsDelete!!) {
                getDeleteItemList(item)
            }
            productItemListsDelete.clear()
            setToolbarEdit()
        }
    }


    /**
     * language 1 selects "th" and any other value selects "en". For a "y" status and a confirmed
     * dialog, the item ids and quantities are sent as Gson JSON, encrypted with AES256Utils, in
     * the param query of URL_PAYMENT_CHAODOI + lang + "/" + username. The analytics event is
     * logged on both branches.
     */
    override fun checkCart(status: String, saleable_mes: String) {
        var lang = ""
        if (SharedPrefUtils(this).language == 1) {
            lang = "th"
        } else {
            lang = "en"
        }
        if (status == "y"){
            val dialog = MyDialog()
            dialog.Dialog(this, saleable_mes, true)
            dialog.setOnDialogConfirmListener {
                var product_item: MutableList<ChooseAddCart>? = mutableListOf()
                for (item in cart_to_pay!!){
                    product_item!!.add(ChooseAddCart(item!!.item_id,item!!.item_id,item!!.quantity))
                }
                cart_to_pay.clear()
                WebViewChaodoiActivity().startActivity(
                    this,
                    getString(R.string.payment),
                    URL_PAYMENT_CHAODOI + lang + "/" + SharedPrefUtils(this).chaodoi_username + "?param=" + AES256Utils.encryptECBMODE(Gson().toJson(product_item),Constants.secretKey), false , true )
            }
        }
        else{
            MyDialog().Dialog(this, saleable_mes)
        }
        getLogEventAddPaymentInfo()
    }

    fun getLogEventAddPaymentInfo(){
        val bundle = Bundle()
        bundle.putString("coupon", ediCouponCode.text.toString())
        bundle.putString("currency", "THB")
        // strip the baht sign and thousands separators from the shown total
        bundle.putDouble("value",txtTotalPrice.text.toString().replace("฿","").replace(",","").toDouble())
        FirebaseAnalytics.getInstance(this).logEvent("add_payment_info",bundle)
    }


    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes only itemCount. The Parcel constructor must read the same fields in the same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(itemCount)
    }

    companion object CREATOR : Parcelable.Creator<ChaodoiCartActivity> {
        override fun createFromParcel(parcel: Parcel): ChaodoiCartActivity {
            return ChaodoiCartActivity(parcel)
        }

        override fun newArray(size: Int): Array<ChaodoiCartActivity?> {
            return arrayOfNulls(size)
        }
    }


}
