/*
 * Shows the shopping cart screen. setupView builds a CartInteractor for the requests and links a
 * CartPresenter both to that interactor and to this activity. Results come back through the public
 * response methods, which fill CartAdapter, the totals, the coupon field and the toolbar.
 * setupView must run before anything else, because it creates the interactor, router and adapter
 * that every later step uses. The toolbar switches between an edit state and a delete state; in
 * the delete state, ticked row ids collect in productListItem until the delete action sends them
 * in one request.
 */
package com.pelvobex.aroma.ui.cart

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelvobex.aroma.R
import com.pelvobex.aroma.base.listener.OnItemClickListener
import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.custom.AbstractActivity
import com.pelvobex.aroma.custom.FunctionCustoms
import com.pelvobex.aroma.custom.RxBus
import com.pelvobex.aroma.dialog.MyDialog
import com.pelvobex.aroma.model.request.ClearCartModel
import com.pelvobex.aroma.model.request.UpdateBadgeModel
import com.pelvobex.aroma.model.uimodel.shoponline.Cart
import com.pelvobex.aroma.model.uimodel.shoponline.CartItem
import com.pelvobex.aroma.model.uimodel.shoponline.CouponResponse
import com.pelvobex.aroma.service.ServiceFactory
import com.pelvobex.aroma.ui.cart.adapter.CartAdapter
import com.pelvobex.aroma.utils.SharedPrefUtils
import com.pelvobex.aroma.utils.toBaseItem
import com.google.firebase.analytics.FirebaseAnalytics
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_cart.*
import timber.log.Timber

class CartActivity : AbstractActivity(), OnItemClickListener, View.OnClickListener {

    private lateinit var interactor: CartInteractor
    private lateinit var router: CartRouter
    /**
     * Number of rows in the last loaded cart; shown in the toolbar title and stored as the badge
     * count.
     */
    private var item: Int = 0
    private lateinit var cartAdapter: CartAdapter
    /**
     * Rows of the last loaded cart, shared with the edit, finish and delete listeners that flip
     * their flags.
     */
    private var productItem: List<CartItem> = ArrayList()
    /**
     * Ids of rows ticked for bulk delete; joined into one string when the delete action is
     * confirmed.
     */
    private var productListItem: MutableList<String> = ArrayList()

    private val onClickOnBackPressListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            onBackPressed()
        }
    }

    private val onClickEditListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            // Edit mode shows a delete icon on every row and starts with no row ticked. The toolbar
            // then switches to the delete and finish actions.
            productListItem.clear()
            for (items in productItem) {
                items.showIconDelete = true
            }
            cartAdapter.notifyDataSetChanged()
            setToolbarFinish()
        }
    }

    private val onClickFinishListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            // Leaving edit mode clears the ticked ids and each row's tick flag along with the icon.
            productListItem.clear()
            for (items in productItem) {
                items.showIconDelete = false
                items.isDeleteShopOnLine = false
            }
            cartAdapter.notifyDataSetChanged()
            setToolbarEdit()
        }
    }

    private val onClickDeleteListListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            val dialog = MyDialog()
            dialog.Dialog(this@CartActivity, getString(R.string.cart_want_delete), true)
            dialog.setOnDialogConfirmListener(object : MyDialog.OnDialogConfirmListener {
                override fun onDialogConfirmListener() {
                    // Flags are cleared before the request is sent, so the rows redraw without
                    // icons whether or not any id was ticked.
                    for (items in productItem) {
                        items.showIconDelete = false
                        items.isDeleteShopOnLine = false
                    }

                    // Strip the list's surrounding brackets to get a comma-separated id list
                    val formatProductItem = productListItem.toString()
                            .substring(1, productListItem.toString().length - 1)
                    showProgress()
                    // An example: ids 12 and 15 give "[12, 15]" and then "12, 15". With nothing
                    // ticked the text is "", so no request is sent and the progress is hidden
                    // again.
                    if (formatProductItem.isNotEmpty()) {
                        interactor.getDeleteItem(formatProductItem)
                    } else {
                        hideProgress()
                    }

                    cartAdapter.notifyDataSetChanged()
                    setToolbarEdit()
                }
            })
        }
    }

    override fun setupView() {
        setToolbarEdit()
        val presenter = CartPresenter(this)
        val activity = this
        // Wiring order matters: the interactor needs the presenter set and the presenter needs the
        // activity before any request is made.
        val service = ServiceFactory().createAromaApis(this)
        activity.interactor = CartInteractor(this, this, service)
        activity.router = CartRouter(activity)
        interactor.presenter = presenter
        presenter.activity = activity

        setListener()
        // setAdapter must come before the load, because setNoItem may run at once and uses
        // cartAdapter.
        setAdapter()
        getLoadCartAndGetCoupon()
    }

    override fun setLayoutView(): Int {
        return R.layout.activity_cart
    }

    private fun setListener() {
        this.btnSubmit.setOnClickListener(this)
        this.btnCartToPayment.setOnClickListener(this)

    }

    @SuppressLint("WrongConstant")
    private fun setAdapter() {
        cartAdapter = CartAdapter()
        cartAdapter.onItemClickListener = this
        this.rvProductItem.layoutManager = LinearLayoutManager(this.rvProductItem.context, LinearLayoutManager.VERTICAL, false)
        this.rvProductItem.adapter = cartAdapter
        // The progress row stays until a response replaces all rows through removeAllItems.
        cartAdapter.addProgressBarItem()
    }

    private fun getLoadCartAndGetCoupon() {
        showProgress()
        // A stored cartId of 0 means no cart to fetch, so the empty state is shown without a
        // request.
        if (SharedPrefUtils(this).cartId != 0) {
            interactor.getLoadCart()
        } else {
            setNoItem()
        }
    }

    private fun setNoItem() {
        hideProgress()
        setTotalPrice("0.00")
        cartAdapter.removeAllItems()
        cartAdapter.addNoItem()
        cartAdapter.notifyDataSetChanged()
    }

    fun responseFail() {
        hideProgress()
    }

    fun responseCardModelSuccess(result: Cart) {
        this.item = result.item.size
        // The toolbar is redrawn after item is updated so its title shows the new row count.
        setToolbarEdit()
        setBadgeCount()
        hideProgress()
        setTotalPrice(result.subtotal)
        if (result.couponCode.isNotBlank()) {
            this.txtUseCoupon.isVisible = true
            // A couponCode of "0" still shows the used-coupon label, with an empty code, and
            // clears the field.
            if (result.couponCode == "0") {
                this.txtUseCoupon.text = String.format(getString(R.string.cart_used_coupon), "")
                this.ediCouponCode.setText("")
            } else {
                this.txtUseCoupon.text = String.format(getString(R.string.cart_used_coupon), result.couponCode)
                this.ediCouponCode.setText("${result.couponCode}")
            }
        } else {
            this.txtUseCoupon.isGone = true
        }
        productItem = result.item
        cartAdapter.removeAllItems()
        cartAdapter.addItems(productItem.toBaseItem())
        cartAdapter.notifyDataSetChanged()
        // Posted only after the badge count has been saved.
        RxBus.post(UpdateBadgeModel(true))
    }

    override fun onItemClick(items: BaseItem) {
        // Only CartItem rows react; other BaseItem rows, such as the progress or empty rows, are
        // ignored.
        when (items) {
            is CartItem -> {
                getUpdateCart(items)
            }
        }
    }

    private fun getUpdateCart(items: CartItem) {
        // A single-row delete takes priority over the bulk-delete tick when both flags are set. A
        // row whose id is ticked but whose flag is now clear has just been unticked.
        when {
            items.isDelete -> getDeleteProductItem(items)
            items.isDeleteShopOnLine || items.itemid in productListItem -> {
                getDeleteListProductItem(items)
            }
            else -> getToUpdate(items)
        }
    }

    private fun getToUpdate(items: CartItem) {
        // Sends the row's current id and qty; the response path refreshes the screen.
        showProgress()
        interactor.getUpdate(items.itemid, items.qty)
    }

    private fun getDeleteProductItem(items: CartItem) {
        val dialog = MyDialog()
        dialog.Dialog(this, getString(R.string.cart_want_delete), true)
        dialog.setOnDialogConfirmListener(object : MyDialog.OnDialogConfirmListener {
            // The request is sent only when the dialog is confirmed; dismissing it sends nothing.
            override fun onDialogConfirmListener() {
                showProgress()
                interactor.getDeleteItem(items.itemid)
            }
        })
    }

    /**
     * A tick appends the id; an untick removes it. In the else branch an id absent from the
     * list gives index -1. removeAt(-1) then throws, and the catch below handles it.
     */
    private fun getDeleteListProductItem(items: CartItem) {
        try {
            if (items.isDeleteShopOnLine) {
                productListItem.add(items.itemid)
                items.isDeleteShopOnLine = true
            } else {
                val index: Int = productListItem.indexOfFirst { it == items.itemid }
                productListItem.removeAt(index)
                items.isDeleteShopOnLine = false
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun responseSetCouponFail(errorMessage: String) {
        hideProgress()
        MyDialog().Dialog(this, errorMessage)
    }

    fun responseSetCouponSuccess(result: CouponResponse) {
        hideProgress()
        // After a coupon is applied the total shows grandtotal, whereas a cart load shows
        // subtotal.
        setTotalPrice(result.grandtotal)
        this.ediCouponCode.setText("${result.couponcode}")
        this.txtUseCoupon.isVisible = true
        this.txtUseCoupon.text = String.format(getString(R.string.cart_used_coupon), "${result.couponcode}")
    }

    private fun setTotalPrice(total: String) {
        this.txtTotalPrice.text = FunctionCustoms().priceTagFormat(total)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.btnSubmit -> {
                // An empty field shows a prompt instead of sending a request.
                if (this.ediCouponCode.text?.isNotEmpty()!!) {
                    checkSetOrUnsetCoupon(this.ediCouponCode.text.toString())
                } else {
                    MyDialog().Dialog(this, getString(R.string.cart_discount_code))
                }
            }
            R.id.btnCartToPayment -> {
                checkOutToPayment()
            }
        }
    }

    private fun checkOutToPayment() {
        router.checkOutToPayment()
        getLogEventAddPaymentInfo()
    }

    fun getLogEventAddPaymentInfo() {
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.COUPON,"${this.ediCouponCode.text}")
        bundle.putString(FirebaseAnalytics.Param.CURRENCY,"THB")
        // The currency sign and commas are stripped before parsing, so a text such as ฿1,250.00
        // becomes 1250.0.
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, this.txtTotalPrice.text.toString().replace("฿","").replace(",","").toDouble())
        FirebaseAnalytics
                .getInstance(this)
                .logEvent(FirebaseAnalytics.Event.ADD_PAYMENT_INFO, bundle)
    }

    private fun checkSetOrUnsetCoupon(code: String) {
        showProgress()
        // A field that holds only spaces, such as "   ", is not empty, so it gets past onClick but
        // reaches the unset branch here.
        if (code.isNotBlank()) {
            interactor.getSetCoupon(code)
        } else {
            interactor.getUnsetCoupon()
        }
    }

    internal fun setToolbarEdit() {
        // Edit state: the left icon goes back and the right button enters edit mode.
        val text = "${getString(R.string.cart_shopping_cart)} ($item)"
        val btn = getString(R.string.cart_edit)
        showToolBarLeftRight(R.drawable.ic_back, 0, title = text, titleRight = btn, onClickListenerLeft = onClickOnBackPressListener, onClickListenerRight = onClickEditListener)
    }

    private fun setToolbarFinish() {
        val text = "${getString(R.string.cart_shopping_cart)} ($item)"
        val btn = getString(R.string.cart_finish)
        // Delete state: the left delete icon confirms the bulk delete and the right button leaves
        // edit mode.
        showToolBarLeftRight(R.drawable.ic_icon_delete, 0, title = text, titleRight = btn, onClickListenerLeft = onClickDeleteListListener, onClickListenerRight = onClickFinishListener)
    }

    private fun setBadgeCount() {
        SharedPrefUtils(this).badgeCount = item
    }

    fun responseDeleteSuccess() {
        Timber.e("Success")
    }

    /**
     * Subscribed when the activity object is constructed, before setupView, and disposed in
     * onDestroy. Events whose isClear is false are ignored.
     */
    val checkClearCart: Disposable = RxBus.toObservable(ClearCartModel::class)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                    {
                        if (it.isClear) clearCart()
                    },
                    Throwable::getStackTrace)

    override fun onDestroy() {
        checkClearCart.dispose()
        super.onDestroy()
    }

    private fun clearCart() {
        // Setting cartId to 0 makes the next load of this screen take the empty-cart path without
        // a request.
        SharedPrefUtils(this).cartId = 0
        SharedPrefUtils(this).badgeCount = 0
        setToolbarEdit()
        setNoItem()
        finish()
    }

}
