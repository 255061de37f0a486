/*
 * Shows a single product's detail screen. It requests the product whose id arrives in the
 * launching intent, then fills the image slider, title, price, HTML description and a horizontal
 * recommended list when the presenter calls back. setupView links interactor to presenter and
 * presenter to this activity before the request is made, so the result has a path back. Tapping a
 * recommended item opens a new instance of this screen, and add-to-cart opens a dialog with the
 * loaded model. The toolbar cart badge is redrawn on resume and on each UpdateBadgeModel event,
 * and onDestroy disposes that subscription and hands cleanup to the interactor.
 */
package com.pelvobex.aroma.ui.shoponline.productdetail

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.pelvobex.aroma.R
import com.pelvobex.aroma.base.listener.OnItemClickListener
import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.custom.AbstractActivity
import com.pelvobex.aroma.custom.FunctionCustoms
import com.pelvobex.aroma.custom.RxBus
import com.pelvobex.aroma.dialog.addcard.AddCartDialog
import com.pelvobex.aroma.model.request.UpdateBadgeModel
import com.pelvobex.aroma.model.servicemodel.ParentModel
import com.pelvobex.aroma.model.servicemodel.ProductImageModel
import com.pelvobex.aroma.model.servicemodel.ProductRecommendModel
import com.pelvobex.aroma.model.servicemodel.ProductViewModel
import com.pelvobex.aroma.service.ServiceFactory
import com.pelvobex.aroma.ui.shoponline.productdetail.adapter.imageslid.ImageSlindAdapter
import com.pelvobex.aroma.ui.shoponline.productdetail.adapter.recommended.ProductRecommendedAdapter
import com.pelvobex.aroma.utils.SharedPrefUtils
import com.pelvobex.aroma.utils.isAvoidDoubleClicks
import com.pelvobex.aroma.utils.toBaseItem
import com.google.firebase.analytics.FirebaseAnalytics
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class ProductDetailActivity : AbstractActivity(), OnItemClickListener, View.OnClickListener {

    /**
     * Created in setRecommendedAdapter with a placeholder item; responseRecommended later replaces
     * its contents.
     */
    private lateinit var productRecommendedAdapter: ProductRecommendedAdapter
    private lateinit var interactor: ProductDetailInteractor
    private lateinit var router: ProductDetailRouter
    /**
     * Stays null until responseProductDetail runs; addToCart passes whatever it holds at tap time
     * to the dialog.
     */
    private var productViewModel: ProductViewModel? = null
    private var mLastClickTime = 0L
    private lateinit var addCartDialog: AddCartDialog
    lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Empty until getProductId reads the intent extra; this id is what getProductDetail requests.
     */
    private var productId: String = ""

    override fun setLayoutView(): Int {
        return R.layout.activity_product
    }

    /**
     * Order matters: the interactor, presenter and activity are linked before getProductDetail
     * fires, because the result travels through interactor.presenter and presenter.activity, and
     * both are force-unwrapped.
     */
    override fun setupView() {
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)

        // The badge count is read from shared preferences here, and onResume and the RxBus
        // subscription read it again later.
        this.showToolbarBackAndCart(badgeCount = SharedPrefUtils(this).badgeCount)
        // The spinner stays visible until responseDescription hides it on success or
        // responseProductDetailFail hides it on failure.
        showProgress()
        val service = ServiceFactory().createAromaApis(this)
        val interactor = ProductDetailInteractor(this, service)
        val presenter = ProductDetailPresenter(this)
        val router = ProductDetailRouter(this)
        this.interactor = interactor
        this.router = router
        interactor.presenter = presenter
        presenter.activity = this

        val recyclerView = this.findViewById<RecyclerView>(R.id.productRecommendRecycler)
        // The recycler does not take part in nested scrolling, so it does not pass its scroll
        // events on to a nested-scrolling parent.
        recyclerView.setNestedScrollingEnabled(false)
        setListener()
        setRecommendedAdapter()
        getProductId()
        getProductDetail()

    }

    private fun setListener() {
        this.findViewById<LinearLayout>(R.id.llSeeMore).setOnClickListener(this)
        this.findViewById<Button>(R.id.btnAddToCart_detail).setOnClickListener(this)
        this.findViewById<Button>(R.id.btnToChat).setOnClickListener(this)
    }

    /**
     * The placeholder from addNoItem shows until responseRecommended clears it with
     * removeAllItems.
     */
    private fun setRecommendedAdapter() {
        productRecommendedAdapter = ProductRecommendedAdapter()
        productRecommendedAdapter.onItemClickListener = this
        this.findViewById<RecyclerView>(R.id.productRecommendRecycler).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = this@ProductDetailActivity.productRecommendedAdapter
            productRecommendedAdapter.addNoItem()
        }
    }

    private fun getProductId() {
        if (intent != null) {
            // The launching intent must carry EXTRA_PRODUCT_ID, because the forced unwrap throws
            // if the extra is missing.
            productId = intent.getStringExtra(EXTRA_PRODUCT_ID)!!
        }
    }

    private fun getProductDetail() {
        interactor.getProductDetail(productId)
    }


    /**
     * Called by the presenter on success. Only the first parent entry is used, so an empty parent
     * list makes first() throw NoSuchElementException.
     */
    fun responseProductDetail(result: ProductViewModel) {

        productViewModel = result

        responseSlidImage(result.parent.first().image)

        responseDescription(result.parent.first())

        responseRecommended(result.recommend)
    }

    fun responseProductDetailFail() {
        hideProgress()
    }

    /**
     * A fresh adapter is built for each response, and the counter starts at "1/n"; with no images
     * it reads "1/0".
     */
    private fun responseSlidImage(image: MutableList<ProductImageModel>) {
        val adapter = ImageSlindAdapter(this)
        adapter.imageList = image
        this.findViewById<ViewPager>(R.id.imgSlideView).adapter = adapter
        this.findViewById<TextView>(R.id.textSlide).text = "1/${image.size}"

        // Keeps the "current/total" slide counter in sync with the pager
        this.findViewById<ViewPager>(R.id.imgSlideView).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageScrollStateChanged(state: Int) {
            }

            // The position is zero-based, so selecting index 2 of 5 images shows "3/5".
            override fun onPageSelected(position: Int) {
                this@ProductDetailActivity.findViewById<TextView>(R.id.textSlide).text =
                    "${position + 1}/${image.size}"
            }
        })
    }


    private fun responseDescription(parent: ParentModel) {
        // Progress is hidden here on success, and by responseProductDetailFail on failure.
        hideProgress()
        this.findViewById<TextView>(R.id.tvTitle_detail).text = parent.productName
        this.findViewById<TextView>(R.id.tv_home_price_detail).text = FunctionCustoms().priceTagFormat(parent.price)

        setDescription(parent.description)

        // An out-of-stock product shows the label, greys the cart button and makes it
        // non-clickable; in-stock products leave the button as it is.
        if (!parent.is_stock) {
            this.findViewById<TextView>(R.id.tv_stock).visibility = View.VISIBLE
            this.findViewById<TextView>(R.id.tv_stock).text = "OUT OF STOCK"
            this.findViewById<Button>(R.id.btnAddToCart_detail).setTextColor(Color.parseColor("#CCCCCC"))
            this.findViewById<Button>(R.id.btnAddToCart_detail).setBackgroundColor(Color.parseColor("#EAEAEA"))
            this.findViewById<Button>(R.id.btnAddToCart_detail).setClickable(false)
        }
    }

    /**
     * A non-empty description is loaded as HTML at a collapsed height, with "see more" left
     * visible. An empty one hides "see more" and shrinks the view instead.
     */
    private fun setDescription(description: String) {

        if (description != "") {
            // Collapsed preview height until "see more" is tapped
            val layoutParams = this.findViewById<WebView>(R.id.webViewDescription).layoutParams
            layoutParams.height = 500
            this.findViewById<WebView>(R.id.webViewDescription).layoutParams = layoutParams
            val web = this.findViewById<WebView>(R.id.webViewDescription)
            val webSettings = web.settings
            webSettings.javaScriptEnabled = true
            // The base and history URLs are null, and the markup is a style rule that scales
            // images to the view width, followed by the raw description.
            web.loadDataWithBaseURL(
                null, "<style>img{display: inline;height: auto;max-width: 100%;}</style>" + description,
                "text/html", "UTF-8", null
            )

        } else {
            this.findViewById<LinearLayout>(R.id.llSeeMore).visibility = View.GONE

            val layoutParams = this.findViewById<WebView>(R.id.webViewDescription).layoutParams
            layoutParams.height = 100
            this.findViewById<WebView>(R.id.webViewDescription).layoutParams = layoutParams
        }


    }

    /**
     * Clears the placeholder or any earlier items, then adds the converted recommendations; an
     * empty list leaves the adapter with no items.
     */
    private fun responseRecommended(recommend: List<ProductRecommendModel>) {

        productRecommendedAdapter.removeAllItems()
        productRecommendedAdapter.addItems(recommend.toBaseItem())
        productRecommendedAdapter.notifyDataSetChanged()
    }

    /**
     * Only ProductRecommendModel items react, and every other BaseItem is ignored. The router
     * starts a new detail activity on top of this one.
     */
    override fun onItemClick(items: BaseItem) {
        when (items) {

            is ProductRecommendModel -> {
                router.goToProductDetail(productId = items.productId)

            }
        }

    }

    /**
     * Dispatches by view id among the three views given this listener in setListener, calling
     * isAvoidDoubleClicks on the view first.
     */
    override fun onClick(view: View?) {

        view!!.isAvoidDoubleClicks()

        when (view.id) {
            R.id.llSeeMore -> setSeeMoreDescription()

            R.id.btnAddToCart_detail -> addToCart()

            R.id.btnToChat -> goToChat()
        }
    }

    /**
     * Opens a fixed chat address through ACTION_VIEW, so startActivity throws
     * ActivityNotFoundException if no app can handle the link.
     */
    private fun goToChat() {
        val browserIntent =
            Intent(Intent.ACTION_VIEW, Uri.parse("http://chat.example/"))
        startActivity(browserIntent)
    }


    /**
     * Expands the WebView to WRAP_CONTENT so the full description shows, and hides the link.
     * Nothing collapses it again.
     */
    private fun setSeeMoreDescription() {
        this.findViewById<LinearLayout>(R.id.llSeeMore).visibility = View.GONE

        val layoutParams = this.findViewById<WebView>(R.id.webViewDescription).layoutParams
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        this.findViewById<WebView>(R.id.webViewDescription).layoutParams = layoutParams

    }

    /**
     * Each tap creates a new dialog instance and shows it under that instance's TAG.
     */
    private fun addToCart() {
        addCartDialog = AddCartDialog.newInstance()
        addCartDialog.setData(productViewModel)
        addCartDialog.show(supportFragmentManager, addCartDialog.TAG)
    }

    override fun onResume() {
        super.onResume()
        // Re-reads the stored count so changes made on other screens show when this one returns to
        // the foreground.
        this.showToolbarBackAndCart(badgeCount = SharedPrefUtils(this).badgeCount)
    }

    // Refreshes the toolbar cart badge whenever an UpdateBadgeModel event is posted
    val checkUpdateBadge: Disposable = RxBus.toObservable(UpdateBadgeModel::class)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(Consumer {
            // Because the property initializer subscribes when the activity object is built, this
            // runs on the main thread through observeOn. It re-reads the stored count and ignores
            // the event's contents.
            this.showToolbarBackAndCart(badgeCount = SharedPrefUtils(this).badgeCount)
        }, Consumer {
            it.stackTrace
            // Only the message is logged, and under RxJava an error ends this subscription, so no
            // later events are received.
            Timber.e("Update Badge Error : ${it.message}")
        })

    override fun onDestroy() {
        // Disposes the subscription made at construction, then lets the interactor clear its
        // worker before the superclass teardown.
        checkUpdateBadge.dispose()
        interactor.clear()
        super.onDestroy()
    }


    companion object {
        /**
         * Key written by ProductDetailRouter and read by getProductId.
         */
        const val EXTRA_PRODUCT_ID = "extra_product_id"
    }
}
