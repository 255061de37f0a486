/*
 * Shows a product detail screen with a transparent status bar, a horizontal image strip, a
 * horizontal row of recommended products and an add-to-cart button that opens
 * AddProductToCartDialog. setupView wires these in a fixed order, then starts with a fully
 * transparent toolbar and a hidden shadow. A NestedScrollView listener then raises the toolbar's
 * white alpha as the user scrolls, through getColorWithAlpha, and shows the shadow once the scroll
 * passes the fade range. Both lists are built in code from fixed entries. The basket badge count
 * is read from SharedPrefUtils both at setup and on every resume.
 */
package com.pelvobex.aroma.ui.product.detail

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelvobex.aroma.R
import com.pelvobex.aroma.custom.AbstractActivity
import com.pelvobex.aroma.custom.dialog.AddProductToCartDialog
import com.pelvobex.aroma.custom.widget.Satusbar_checkSDK_color
import com.pelvobex.aroma.mymodel.home.shop.ProductShopModel
import com.pelvobex.aroma.ui.product.adapter.ImageSlideAdapter
import com.pelvobex.aroma.ui.product.adapter.ProductRecommendAdapter
import com.pelvobex.aroma.utils.SharedPrefUtils

class ProductDetailActivity : AbstractActivity() {
    private lateinit var adapterProductRecommend: ProductRecommendAdapter
    private lateinit var adapterProductImage: ImageSlideAdapter
    private var addProductToCartDialog: AddProductToCartDialog? = null
    override fun setLayoutView(): Int {
        return R.layout.activity_product_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Satusbar_checkSDK_color(window).statusbarTransparent()
    }

    /**
     * setupInterface runs after the views are wired and before getSrcoll attaches the listener, so
     * the toolbar stays transparent until the first scroll event.
     */
    override fun setupView() {
        showToolBarTitleWithBackAndImageBasketeRight("", SharedPrefUtils(this).badgeCount)
        addToCart()
        productRecommendRecycle()
        productImageRecycle()
        setupInterface()
        getSrcoll()
    }

    private fun productRecommendRecycle() {
        val productRecommendRecycler = findViewById<RecyclerView>(R.id.productRecommendRecycler)
        // The ?. calls skip layout manager and adapter setup if findViewById returns null for this
        // id.
        productRecommendRecycler?.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        val List = ArrayList<ProductShopModel>()
        List.add(ProductShopModel(
            R.drawable.img_product1_chao_doi,
            "เมล็ดกาแฟคั่ว Extra Blend",
            "300.00฿",
            "207.00฿"
        ))
        List.add(ProductShopModel(R.drawable.img_manu1, "เมล็ดกาแฟคั่ว Victory Series - Brame Blend", "", "207.00฿"))
        List.add(ProductShopModel(R.drawable.img_manu1, "เมล็ดกาแฟคั่ว ปางขอน", "", "207.00฿"))
        List.add(
            ProductShopModel(
                R.drawable.img_manu1,
                "เมล็ดกาแฟคั่ว Aroma Espresso Blend สูตร2",
                "300.00฿",
                "130.75฿"
            )
        )
        List.add(ProductShopModel(R.drawable.img_manu1, "เมล็ดกาแฟคั่ว Ok Espresso Blend", "", "207.00฿"))
        List.add(ProductShopModel(R.drawable.img_manu1, "ชาเขียวโฮจิฉะ", "", "207.00฿"))
        adapterProductRecommend = ProductRecommendAdapter(this, List)
        productRecommendRecycler?.adapter = adapterProductRecommend
    }

    private fun productImageRecycle() {
        val imgProductRecycler = findViewById<RecyclerView>(R.id.imgProductRecycler)
        imgProductRecycler?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        val List = ArrayList<Int>()
        List.add(R.drawable.img_product1_chao_doi)
        List.add(R.drawable.img_product1_chao_doi)
        List.add(R.drawable.img_product1_chao_doi)
        // The three entries reuse one drawable, so the strip shows three identical slides.
        adapterProductImage = ImageSlideAdapter(List)
        imgProductRecycler?.adapter = adapterProductImage
    }

    private fun addToCart() {
        findViewById<Button>(R.id.btnAddToCart_detail).setOnClickListener { Dialog() }
    }

    private fun Dialog() {
        // Each tap builds a new dialog and shows it under the tag that instance reports; the field
        // keeps only the latest one.
        addProductToCartDialog = AddProductToCartDialog.newInstance()
        addProductToCartDialog!!.show(
            supportFragmentManager,
            addProductToCartDialog!!.getTAG()
        )
    }

    fun getSrcoll() {
        findViewById<NestedScrollView>(R.id.scrollView)?.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            var dist = 1.0f
            // Toolbar fades in over the first 150px of scrolling
            if (scrollY / 150F > 1) {
                findViewById<View>(R.id.vShadow).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.layoutToolBar).setBackgroundColor(
                    getColorWithAlpha(
                        Color.WHITE,
                        1.0f
                    )
                )
            } else {
                findViewById<View>(R.id.vShadow).visibility = View.GONE
                // Worked case: scrollY 75 gives dist 0.5 and alpha round(255 × 0.5) = 128. scrollY
                // of exactly 150 gives 1.0, which still lands in this branch, so the toolbar is
                // fully white while the shadow stays hidden until scrollY passes 150.
                dist = scrollY / 150F
                findViewById<LinearLayout>(R.id.layoutToolBar).setBackgroundColor(
                    getColorWithAlpha(
                        Color.WHITE,
                        dist
                    )
                )
            }
        })
    }

    /**
     * Scales only the alpha channel of color by ratio and keeps red, green and blue as they are.
     * Callers here pass Color.WHITE with ratios from 0.0 to 1.0, so alpha runs from 0 to 255; for
     * example, ratio 0.25 gives round(63.75) = 64.
     */
    fun getColorWithAlpha(color: Int, ratio: Float): Int {
        val alpha = Math.round(Color.alpha(color) * ratio)
        val r = Color.red(color)
        val g = Color.green(color)
        val b = Color.blue(color)
        return Color.argb(alpha, r, g, b)
    }

    fun setupInterface() {
        // Both the outer toolbar container and the inner toolbar row start at alpha 0, but the
        // scroll listener later changes only layoutToolBar.
        findViewById<ConstraintLayout>(R.id.toolbarColor).setBackgroundColor(getColorWithAlpha(Color.WHITE, 0.0f))
        findViewById<LinearLayout>(R.id.layoutToolBar).setBackgroundColor(getColorWithAlpha(Color.WHITE, 0.0f))
        findViewById<View>(R.id.vShadow).visibility = View.GONE
    }


    override fun onResume() {
        super.onResume()
        // Reads badgeCount again so the basket badge shows any change made while another screen
        // was in front.
        showToolBarTitleWithBackAndImageBasketeRight("", SharedPrefUtils(this).badgeCount)

    }

}
