/*
 * Add-to-cart dialog for a single course, with one price. It reuses the layout of the product
 * dialog. setupView hides the discounted-price text and fills the header. onActivityCreated makes
 * the dialog full screen and wires the close and add-to-cart buttons. Each button dismisses the
 * dialog and then calls the optional listener, and add-to-cart also opens CartActivity.
 */
package com.pelvobex.aroma.custom.dialog

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.pelvobex.aroma.R
import com.pelvobex.aroma.custom.AbstractDialogFragment
import com.pelvobex.aroma.custom.dialog.adapter.ProductDetailAdapter
import com.pelvobex.aroma.mymodel.cart.CartShopOnlineDialogModel
import com.pelvobex.aroma.ui.cart.CartActivity
import com.makeramen.roundedimageview.RoundedImageView

class AddProductToCartShopOnlineDialog : AbstractDialogFragment() {
    private var listen: DialogClickListener? = null

    companion object {
        fun newInstance(): AddProductToCartShopOnlineDialog {
            return AddProductToCartShopOnlineDialog()

        }
    }

    interface DialogClickListener {
        fun onClick()

    }

    override fun setLayoutView(): Int = R.layout.activity_add_product_to_cart_bottom_popup

    override fun setupView() {
        setListener()

        // Only one price is shown, so the second price field from the shared layout is hidden
        // before the header is filled.
        view!!.findViewById<TextView>(R.id.tv_home_price_reduce).visibility = View.GONE
        setProductDeatil()


    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setFullscreen()

        view!!.findViewById<ImageView>(R.id.btnClose).setOnClickListener {
            dismiss()
            listen?.onClick()
        }

        // Same order as the close button: dismiss, start CartActivity with "key" = "CartActivity",
        // then the callback.
        view!!.findViewById<Button>(R.id.btnAddToCart).setOnClickListener {
            dismiss()
            startActivity(Intent(requireContext(), CartActivity::class.java).apply { putExtra("key", "CartActivity") })
            listen?.onClick()
        }
    }

    private fun setAdapter(resource: ArrayList<CartShopOnlineDialogModel>) {
        val adapter = ProductDetailAdapter(requireContext())
        adapter.cartShopOnline = resource


    }

    private fun setListener() {

    }

    private fun setProductDeatil() {
        view!!.findViewById<RoundedImageView>(R.id.imvProduct)
                .setBackgroundResource(R.drawable.img_barista_integ)
        view!!.findViewById<TextView>(R.id.tvTitle_product).text = "หลักสูตร barista Workshop"
        view!!.findViewById<TextView>(R.id.tv_home_price).text = "3,5000.00฿"

    }

    /**
     * Without this call both buttons still work, but nobody is notified.
     */
    fun setClickDialog(listener: DialogClickListener) {
        this.listen = listener
    }


}
