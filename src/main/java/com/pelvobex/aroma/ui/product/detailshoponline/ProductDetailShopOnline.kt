/*
 * Activity that shows a fixed product detail screen: the title, price and description are set
 * directly in code, a horizontal slider shows three copies of one drawable, and a map marks one
 * fixed location. setupView wires each part in order, then asks the map fragment for its map
 * asynchronously, and onMapReady stores the map and places the marker. setupInterface makes the
 * toolbar fully transparent, and the scroll listener from getSrcoll then raises its white
 * background alpha as the page scrolls, showing a shadow once past 150 pixels. The add-to-cart
 * button opens a new dialog on each tap.
 */
package com.pelvobex.aroma.ui.product.detailshoponline

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelvobex.aroma.R
import com.pelvobex.aroma.custom.AbstractActivity
import com.pelvobex.aroma.custom.dialog.AddProductToCartShopOnlineDialog
import com.pelvobex.aroma.custom.widget.Satusbar_checkSDK_color
import com.pelvobex.aroma.ui.product.adapter.ImageSlideAdapter
import com.pelvobex.aroma.utils.SharedPrefUtils
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

class ProductDetailShopOnline : AbstractActivity(), OnMapReadyCallback {

    /**
     * Stays null if no fragment with the mapView id exists; getMapAsync is then skipped and
     * onMapReady never runs.
     */
    var mapFragment: SupportMapFragment? = null

    /**
     * Set only in onMapReady, so it is null until the map is ready.
     */
    private var googleMap: GoogleMap? = null

    /**
     * Replaced by a new instance on each add-to-cart tap.
     */
    private var addProductToCartDialog: AddProductToCartShopOnlineDialog? = null

    private lateinit var adapterProductImage: ImageSlideAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Satusbar_checkSDK_color(window).statusbarTransparent()

    }

    override fun setupView() {
        // The title is empty, and the basket badge number comes from SharedPrefUtils.
        showToolBarTitleWithBackAndImageBasketeRight(
            "", SharedPrefUtils(this).badgeCount
        )
        // The map container is forced visible on this screen.
        val viewMap : View = findViewById(R.id.view_map_location)
        viewMap.visibility = View.VISIBLE

        setProductDetail()
        productImageRecycle()
        addToCart()
        getSrcoll()
        setupInterface()

        // The nullable cast turns a missing fragment into null instead of throwing.
        mapFragment =
            supportFragmentManager.findFragmentById(R.id.mapView) as SupportMapFragment?

        mapFragment?.getMapAsync(this)

    }

    /** Set Data on Product Screen**/
    private fun setProductDetail() {
        val tvTitleDetail : TextView = findViewById(R.id.tvTitle_detail)
        tvTitleDetail.setText("หลักสูตร Barista Wokshop")

        val tvReducePrice : TextView = findViewById(R.id.tv_home_price_reduce_detail)
        // Only one price is shown, so the reduced-price label is hidden.
        tvReducePrice.visibility = View.GONE

        val tvHomePrice : TextView = findViewById(R.id.tv_home_price_detail)
        tvHomePrice.setText("3,500.00฿")

        val tvWebViewDescription : TextView = findViewById(R.id.webViewDescription)
        tvWebViewDescription.setText(" Barista Workshop (1 Day : 3,500.00฿) \n เน้นความรู้พื้นฐานเทคนิคการใช้เครื่องชงกาแฟ และการชงกาแฟอย่างมีคุณภาพ \n • ความรู้เรื่องกาแฟและปัจจัยที่ส่งผลต่อกลิ่น / รสชาติของกาแฟ / ถิ่นที่ปลูก / การคั่ว / การบด \n • การเลือกใช้เมล็ดกาแฟ \n • การเลือกใช้เครื่องชงกาแฟและอุปกรณ์ \n • เทคนิคการปฏิบัติ Esporesso Perfect Shot \n • เทคนิคการเป่าโฟมนม")
    }

    //------------------Initiate---------------------------//
    private fun productImageRecycle(){
        // The same drawable is added three times, so every slide shows the same picture.
        var arrayImage = ArrayList<Int>()
        val rvProductImage : RecyclerView? = findViewById(R.id.imgProductRecycler)
        rvProductImage?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        arrayImage.add(R.drawable.img_barista_detail)
        arrayImage.add(R.drawable.img_barista_detail)
        arrayImage.add(R.drawable.img_barista_detail)

        adapterProductImage = ImageSlideAdapter(arrayImage)
        rvProductImage?.adapter = adapterProductImage
    }

    //------------------Google Map---------------------------------------------
    override fun onMapReady(map: GoogleMap) {
        googleMap = map

        // The marker and camera use fixed coordinates, and zoom level 5 frames a wide area around
        // them.
        val location = LatLng(13.8014506, 100.5912742)
        googleMap?.addMarker(MarkerOptions().position(location))
        googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 5f))
    }

    //------------------Click Addto Cart---------------------------//
    private fun addToCart(){
        var btnAddToCart : Button = findViewById(R.id.btnAddToCart_detail)
        btnAddToCart.setOnClickListener { Dialog() }
    }

    //------------------Open Addto Cart Dialog---------------------------//
    private fun Dialog() {
        // A new dialog is created on each tap and shown under the tag it exposes.
        addProductToCartDialog = AddProductToCartShopOnlineDialog.newInstance()
        addProductToCartDialog!!.show(supportFragmentManager, addProductToCartDialog?.TAG)
    }

    //------------------Scroll---------------------------//
    fun getSrcoll() {
        val scrollToolBar  = findViewById<NestedScrollView>(R.id.scrollView)
        if (scrollToolBar !=null) {
            scrollToolBar.setOnScrollChangeListener(

                NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                    val alpha: Float = scrollY / 150F
                    // Past 150 pixels the toolbar is opaque white and the shadow shows. At exactly
                    // 150, alpha is 1, so the else branch paints opaque white but keeps the shadow
                    // hidden.
                    if (alpha > 1) {
                        val vshadow : View = findViewById(R.id.vShadow)
                        vshadow.visibility = View.VISIBLE
                        val layoutToolbar : LinearLayout = findViewById(R.id.layoutToolBar)
                        layoutToolbar.setBackgroundColor(getColorWithAlpha(Color.WHITE, 1F))
                    } else {
                        val vshadow : View = findViewById(R.id.vShadow)
                        vshadow.visibility = View.GONE
                        val layoutToolbar : LinearLayout = findViewById(R.id.layoutToolBar)
                        // For example, alpha 0.5 yields argb(128, 255, 255, 255), a
                        // half-transparent white.
                        layoutToolbar.setBackgroundColor(getColorWithAlpha(Color.WHITE, alpha))
                    }
                })
        }

    }

    /**
     * Scales only the alpha channel of color by ratio and keeps red, green and blue. White has
     * alpha 255, so ratio 0 gives 0 and ratio 1 gives 255. Callers here pass ratios from 0 to 1.
     */
    fun getColorWithAlpha(color: Int, ratio: Float): Int {
        // Math.round on a Float returns an Int, so 255 × 0.5 = 127.5 becomes 128.
        val alpha = Math.round(Color.alpha(color) * ratio)
        val r: Int = Color.red(color)
        val g: Int = Color.green(color)
        val b: Int = Color.blue(color)
        return Color.argb(alpha, r, g, b)
    }

    /**
     * Sets the starting state before any scroll: both toolbar layers are transparent and the
     * shadow is hidden.
     */
    fun setupInterface() {
        val toolbarColor : ConstraintLayout = findViewById(R.id.toolbarColor)
        toolbarColor.setBackgroundColor(getColorWithAlpha(Color.WHITE, 0F))
        val layoutToolbar : LinearLayout = findViewById(R.id.layoutToolBar)
        layoutToolbar.setBackgroundColor(getColorWithAlpha(Color.WHITE, 0F))
        val vshadow : View = findViewById(R.id.vShadow)
        vshadow.visibility = View.GONE
    }

    /**
     * Returns the layout resource used for this screen.
     */
    override fun setLayoutView(): Int {
        return R.layout.activity_product_detail
    }
}
