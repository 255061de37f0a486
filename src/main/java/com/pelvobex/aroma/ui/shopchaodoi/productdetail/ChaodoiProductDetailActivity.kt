/*
 * Shows one product's details and lets the user add it to the cart. setupView reads the product id
 * from the launching intent, shows progress and asks ChaodoiProductDetailPresenter to load it. The
 * presenter then calls chaodoiproduct and chaodoipacksize on success, or chaodoiproductfail on
 * error. chaodoiproduct fills the title, price, HTML description and image slider, and stores the
 * product. The add-to-cart button opens AddChaodoiCartDialog with that product and its pack sizes,
 * and the dialog's add callback refreshes the toolbar cart badge from shared preferences.
 */
package com.pelvobex.aroma.ui.shopchaodoi.productdetail

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.LinearLayout
import com.pelvobex.aroma.R
import com.pelvobex.aroma.base.listener.OnItemClickListener
import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.custom.AbstractActivity
import com.pelvobex.aroma.custom.FunctionCustoms
import com.pelvobex.aroma.dialog.MyDialog
import com.pelvobex.aroma.model.servicemodel.ParentModel
import com.pelvobex.aroma.model.servicemodel.ProductImageModel
import com.pelvobex.aroma.ui.shopchaodoi.chaodoicart.dialogaddproduct.addchaodoicartdialog.AddChaodoiCartDialog
import com.pelvobex.aroma.ui.shopchaodoi.chaodoicart.dialogaddproduct.addchaodoicartdialog.model.ChaodoiPackSizeModel
import com.pelvobex.aroma.ui.shopchaodoi.home.model.ChaodoiOrderModel
import com.pelvobex.aroma.ui.shopchaodoi.productdetail.adapter.imageslid.ChaodoiImageSlindAdapter
import com.pelvobex.aroma.utils.SharedPrefUtils
import com.pelvobex.aroma.utils.isAvoidDoubleClicks
import kotlinx.android.synthetic.main.activity_product.*

class ChaodoiProductDetailActivity : AbstractActivity(),
	OnItemClickListener,
	View.OnClickListener,
	ChaodoiProductDetailContract.View,
	AddChaodoiCartDialog.DialogClickListener{

	var productdetail:ParentModel? = null
	lateinit var addChaodoiCartDialog: AddChaodoiCartDialog
	private var productId: String = ""
	// Filled by chaodoiproduct, one entry per product image, and handed to the slider adapter.
	private val product_img: MutableList<ProductImageModel> = mutableListOf()
	lateinit var presenter: ChaodoiProductDetailPresenter
	// Assigned only in chaodoipacksize, so addToCart needs a successful load before it can read
	// this.
	lateinit var packSize: List<ChaodoiPackSizeModel>
	// Assigned only in chaodoiproduct; addToCart passes it to the dialog.
	lateinit var product_chaodoi: ChaodoiOrderModel
	lateinit var image: List<ProductImageModel>

	companion object {
		// Key under which callers put the product id in the launching intent.
		const val EXTRA_PRODUCT_ID = "extra_product_id"
	}

	override fun onItemClick(items: BaseItem) {
	}

	override fun setLayoutView(): Int  = R.layout.activity_product


	override fun setupView() {
		val sharedPrefUtils = SharedPrefUtils(this)
		// The badge count is read from shared preferences, not from the server.
		showToolbarBackAndChaodoiCart(sharedPrefUtils.chaodoibadgeCount)
		getProductId()
		showProgress()
		setListener()
		// The recommendation row and its divider stay hidden on this screen.
		scrollviewProductRecommend.visibility = View.GONE
		line_recommend.visibility = View.GONE
		presenter = ChaodoiProductDetailPresenter(this,this)
		presenter.getchaodoiorder(productId)
	}


	private fun setListener() {
		llSeeMore.setOnClickListener(this)
		btnAddToCart_detail.setOnClickListener(this)
		btnToChat.setOnClickListener(this)
	}


	// Undoes the fixed height set in setDescription so the whole description shows, and hides the
	// link since it has nothing more to reveal.
	private fun setSeeMoreDescription() {

		llSeeMore.visibility = View.GONE

		val params = webViewDescription.layoutParams
		params.height = LinearLayout.LayoutParams.WRAP_CONTENT
		webViewDescription.layoutParams = params
	}

	// A non-empty HTML description is clipped to a 500-pixel-high WebView with the See more link
	// shown; an empty one leaves a 100-pixel blank area and no link.
	private fun setDescription(description: String) {

		llSeeMore.visibility = View.VISIBLE
		if (description!="") {
			val params = webViewDescription.layoutParams
			params.height = 500

			webViewDescription.layoutParams = params
			webViewDescription.settings.javaScriptEnabled = true
			// The prepended style block makes embedded images scale down to the view width instead
			// of overflowing.
			webViewDescription.loadDataWithBaseURL(null, "<style>img{display: inline;height: auto;max-width: 100%;}</style>" + description, "text/html", "UTF-8", null)
		} else {
			llSeeMore.visibility = View.GONE
			val params = webViewDescription.layoutParams
			params.height = 100
			webViewDescription.layoutParams = params
		}
	}


	private fun responseSlidImage(image: List<ProductImageModel>) {
		val adapter = ChaodoiImageSlindAdapter(this)
		adapter.imageList = image
		imgSlideView.adapter = adapter
		// The label is set once here, so it shows the starting page: with currentItem 0 and 3
		// images it reads "1/3".
		textSlide.text = "${imgSlideView.currentItem + 1}/${image.size}"
	}


	override fun onResume() {
		super.onResume()
		// Re-reads the stored count each time the screen returns to the foreground, so the badge
		// matches preferences.
		showToolbarBackAndChaodoiCart(SharedPrefUtils(this).chaodoibadgeCount)
	}

	private fun getProductId() {
		this.intent?.let {
			// Runs once from setupView, before the presenter request uses productId.
			productId = it.getStringExtra(EXTRA_PRODUCT_ID)
		}
	}


	private fun addToCart() {
		addChaodoiCartDialog = AddChaodoiCartDialog.newInstance()
		addChaodoiCartDialog.setPacksize(packSize)
		addChaodoiCartDialog.setProduct(product_chaodoi)
		addChaodoiCartDialog.setClickDialog(this)
		addChaodoiCartDialog.show(supportFragmentManager, addChaodoiCartDialog.TAG)

	}


	override fun onClick(view: View?) {
		view!!.isAvoidDoubleClicks()

		when (view.id) {
				R.id.btnToChat -> {
				goToChat()
			}
				R.id.btnAddToCart_detail -> {
				addToCart()
			}
			R.id.llSeeMore -> {
				setSeeMoreDescription()
			}
		}
	}

	private fun goToChat() {
		startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://line.me/ti/p/~@examplestore")))
	}

	override fun chaodoiproduct(chaodoi_prodou: ChaodoiOrderModel) {
		tvTitle_detail.text = chaodoi_prodou.item_name

		// The unit price is converted to a string and formatted by priceTagFormat.
		tv_home_price_detail.text = FunctionCustoms().priceTagFormat(chaodoi_prodou.unit_price.toString())
		// The packaging field supplies the HTML shown as the description.
		setDescription(chaodoi_prodou.packaging!!)
		for (i in chaodoi_prodou.image){
			product_img.add(ProductImageModel(i!!.img!!))
		}
		// Out of stock: the button shows the product's stock message, is recoloured and stops
		// taking clicks.
		if (chaodoi_prodou.stock == 0) {
			btnAddToCart_detail.text = chaodoi_prodou.stock_mes
			btnAddToCart_detail.setTextColor(Color.parseColor("#CCCCCC"))
			btnAddToCart_detail.setBackgroundColor(Color.parseColor("#EAEAEA"))
			btnAddToCart_detail.isClickable = false
		}
		responseSlidImage(product_img)
		// Kept for addToCart, which passes it to the add-to-cart dialog.
		product_chaodoi = chaodoi_prodou
		hideProgress()
	}

	override fun chaodoipacksize(packSizeList: List<ChaodoiPackSizeModel>) {
		packSize = packSizeList
	}

	// Without a product there is nothing to add, so the button stops taking clicks.
	override fun chaodoiproductfail(message: String) {
		hideProgress()
		btnAddToCart_detail.isClickable = false
		MyDialog().Dialog(this, message)
	}

	// Called by AddChaodoiCartDialog after an add, so the badge picks up the new stored count.
	override fun onClickAdd() {
		showToolbarBackAndChaodoiCart(SharedPrefUtils(this).chaodoibadgeCount)
	}


}
