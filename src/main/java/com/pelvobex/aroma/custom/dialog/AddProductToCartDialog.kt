/*
 * Full-screen dialog that shows one fixed product with two prices and a grid of three pack sizes,
 * and closes from either of two buttons. setLayoutView and setupView are overrides of the base
 * dialog: setupView fills the product header and the size list. onActivityCreated switches the
 * dialog to full screen and wires the close and add-to-cart buttons. Both buttons dismiss the
 * dialog and then notify the optional listener; add-to-cart also opens CartActivity in between.
 */
package com.pelvobex.aroma.custom.dialog

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelvobex.aroma.R
import com.pelvobex.aroma.custom.AbstractDialogFragment
import com.pelvobex.aroma.custom.dialog.adapter.ProductSizeAdapter
import com.pelvobex.aroma.mymodel.home.shop.CategoryShopModel
import com.pelvobex.aroma.ui.cart.CartActivity
import com.makeramen.roundedimageview.RoundedImageView

class AddProductToCartDialog : AbstractDialogFragment() {
    private lateinit var adapterProductSize: ProductSizeAdapter
    /**
     * Optional callback; while it is null the buttons still dismiss, and add-to-cart still opens
     * the cart, because each call uses ?.
     */
    private var listen: DialogClickListener? = null

    companion object {
        fun newInstance(): AddProductToCartDialog {
            return AddProductToCartDialog()
        }
    }

    interface DialogClickListener {
        fun onClick()

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setFullscreen()

        // Dismissal comes before the callback, so the listener runs while the dialog is already
        // closing.
        view!!.findViewById<ImageView>(R.id.btnClose).setOnClickListener {
            dismiss()
            listen?.onClick()
        }

        view!!.findViewById<Button>(R.id.btnAddToCart).setOnClickListener {
            dismiss()
            // CartActivity receives the extra "key" = "CartActivity" before the listener is told.
            startActivity(Intent(requireContext(), CartActivity::class.java)
                    .apply { putExtra("key", "CartActivity") })
            listen?.onClick()
        }
    }

    override fun setLayoutView(): Int = R.layout.activity_add_product_to_cart_bottom_popup

    override fun setupView() {
        setListener()
        productSizeRecycle()
        setProductDeatil()

    }

    /**
     * Header values are hard-coded: the higher figure, 300.00, goes to tv_home_price_reduce, and
     * 207.00 goes to tv_home_price.
     */
    private fun setProductDeatil() {
        view!!.findViewById<RoundedImageView>(R.id.imvProduct)
                .setBackgroundResource(R.drawable.img_product1_chao_doi)
        view!!.findViewById<TextView>(R.id.tvTitle_product).text = "เมล็ดกาแฟคั่ว Victory Series - Amabile Blend"
        view!!.findViewById<TextView>(R.id.tv_home_price_reduce).text = "300.00฿"
        view!!.findViewById<TextView>(R.id.tv_home_price).text = "207.00฿"

    }

    /**
     * Must be called before the user taps a button; otherwise no callback is made.
     */
    fun setClickDialog(listener: DialogClickListener) {
        this.listen = listener
    }

    private fun setListener() {
    }

    private fun productSizeRecycle() {
        val recycler = view?.findViewById<RecyclerView>(R.id.rcvMore)
        recycler?.apply { layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false) }

        // This grid manager replaces the linear one set just above, so the sizes lay out three per
        // row.
        recycler?.apply { layoutManager = GridLayoutManager(requireContext(), 3) }


        recycler?.isEnabled = false

        // Three fixed size options share one image; with a span of 3 they fill exactly one grid
        // row.
        val mList = ArrayList<CategoryShopModel>()
        mList.add(CategoryShopModel(R.drawable.img_manu1, "1 ซอง (250 กรัม)"))
        mList.add(CategoryShopModel(R.drawable.img_manu1, "1 กิโลกรัม"))
        mList.add(CategoryShopModel(R.drawable.img_manu1, "1 หีบ (5 กิโลกรัม)"))

        adapterProductSize = ProductSizeAdapter(mList)
        recycler?.adapter = adapterProductSize
    }
}
