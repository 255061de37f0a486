/*
 * Builds a screen of four store lists (nearby, promotions, recommended, reviews) and a tappable
 * banner by tying this fragment to an interactor, a presenter and a router. setupView creates
 * those objects, links interactor to presenter and presenter to fragment, asks for location
 * permission and requests the banner. Each location fix is written into the shared Constants
 * coordinates and triggers a promotion request, and results come back through the public response
 * methods, which replace each adapter's contents. Header and item clicks go to the router, and
 * location updates end when nearby data arrives or the fragment is destroyed.
 */
package com.pelvobex.aroma.ui.nearby.promotion

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelvobex.aroma.R
import com.pelvobex.aroma.base.listener.OnItemClickListener
import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.custom.AbstractFragment
import com.pelvobex.aroma.dialog.PopupDialog
import com.pelvobex.aroma.model.servicemodel.BannerImageModel
import com.pelvobex.aroma.model.uimodel.NearBy
import com.pelvobex.aroma.model.uimodel.PopupImage
import com.pelvobex.aroma.model.uimodel.PromotionNearBy
import com.pelvobex.aroma.model.uimodel.Recommended
import com.pelvobex.aroma.model.uimodel.Review
import com.pelvobex.aroma.service.ServiceFactory
import com.pelvobex.aroma.ui.nearby.adapter.near.NearAdapter
import com.pelvobex.aroma.ui.nearby.adapter.promotion.PromotionAdapter
import com.pelvobex.aroma.ui.nearby.adapter.recommended.RecommendedAdapter
import com.pelvobex.aroma.ui.nearby.adapter.review.ReviewAdapter
import com.pelvobex.aroma.utils.Constants
import com.pelvobex.aroma.utils.GlideLoader
import com.pelvobex.aroma.utils.PermissionUtils
import com.pelvobex.aroma.utils.RequestCode
import com.pelvobex.aroma.utils.toBaseItem
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.makeramen.roundedimageview.RoundedImageView

/**
 * Acts as its own item listener for all four adapters and its own click listener for the section
 * headers, so both kinds of click are resolved here by type or view id.
 */
class NearByPromotionFragment : AbstractFragment(), OnItemClickListener, View.OnClickListener, NearByPromotionContract.View {

    private lateinit var interactor: NearByPromotionInteractor
    private lateinit var router: NearByPromotionRouter

    private lateinit var nearAdapter: NearAdapter
    private lateinit var promotionAdapter: PromotionAdapter
    private lateinit var recommendedAdapter: RecommendedAdapter
    private lateinit var reviewAdapter: ReviewAdapter

    private var fusedLocationClient: FusedLocationProviderClient? = null
    private var locationRequest: LocationRequest? = null
    private var locationCallback: LocationCallback? = null

    private var popupDialog: PopupDialog? = null
    /**
     * Starts at 0 until responseBanner stores the id of the loaded banner, and a banner tap sends
     * this id to the interactor.
     */
    private var bannerId: Int? = 0
    override fun setLayoutView() = R.layout.fragment_near_by_promotion

    /**
     * The interactor and router fields must be assigned before checkPermission, because granted
     * permission leads to getPromotion, which calls the interactor.
     */
    override fun setupView() {
        showprogress(true)
        showToolbarAndBackMain()
        val serviceFactory = ServiceFactory()
        val service = serviceFactory.create(requireContext())
        val interactor = NearByPromotionInteractor(requireContext(), service)
        val presenter = NearByPromotionPresenter(requireContext())
        val router = NearByPromotionRouter(requireActivity())

        this.interactor = interactor
        this.router = router

        // The chain runs interactor to presenter to fragment, so the presenter can reach the
        // response methods below.
        interactor.presenter = presenter
        presenter.fragment = this

        // When permission is already held, updates start here, but fixes arrive later on the
        // looper, after the adapters below exist.
        checkPermission()
        setListener()
        setNearAdapter()
        setPromotionAdapter()
        setRecommendedAdapter()
        setReviewAdapter()
        getBanner()
        // With nested scrolling off, the vertical review list passes its scrolling to the parent
        // instead of scrolling by itself.
        requireView().findViewById<RecyclerView>(R.id.recyclerViewReview).isNestedScrollingEnabled=false
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            RequestCode.REQUEST_LOCATION -> {
                // Without location permission, promotions are loaded with the stored coordinates
                if (PermissionUtils.checkPermissionGranted(grantResults)) {
                    setLocationUpdates()
                } else {
                    getPromotion()
                }
            }
        }
    }

    /**
     * A true result leads to the system permission dialog, and false is taken as already granted
     * and starts updates at once.
     */
    private fun checkPermission() {
        if (PermissionUtils.checkAndRequestPermission(requireContext(), PermissionUtils.locationPermission))
            requestPermission()
        else setLocationUpdates()
    }

    private fun requestPermission() {
        requestPermissions(PermissionUtils.locationPermission, RequestCode.REQUEST_LOCATION)
    }

    /**
     * Fixes are asked for every 10000 ms, while the 1 ms fastest interval accepts faster fixes
     * almost immediately, at balanced power accuracy.
     */
    private fun setLocationUpdates() {
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(activity!!)
        locationRequest = LocationRequest()
        locationRequest?.interval = 10000
        locationRequest?.fastestInterval = 1
        locationRequest?.priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY

        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult?) {
                if (locationResult == null) {
                    return
                }
                // Each location in a batch overwrites the shared coordinates and sends its own
                // request, so a batch of three fixes makes three promotion requests and leaves the
                // last fix stored.
                for (location in locationResult.locations) {
                    Constants.MY_LATITUDE = location.latitude.toString()
                    Constants.MY_LONGITUDE = location.longitude.toString()
                    getPromotion()
                }
            }
        }
        // Callbacks run on the calling thread's looper, and updates continue until
        // stopLocationUpdates removes this callback.
        fusedLocationClient?.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper())
    }

    private fun setListener() {
        requireView().findViewById<LinearLayout>(R.id.llSelectProvince).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.storeSearch).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.icMap).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.imv_home_nearbymore).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.imv_home_Promotion).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.imv_home_store_recommend).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.imv_home_review_recommend).setOnClickListener(this)
    }

    private fun setNearAdapter() {
        nearAdapter = NearAdapter()
        nearAdapter.onItemClickListener = this
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerViewNearBy)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = nearAdapter
        // A placeholder row fills the list until the matching response method clears it and adds
        // real items.
        nearAdapter.addNoItem()
    }

    private fun setPromotionAdapter() {
        promotionAdapter = PromotionAdapter()
        promotionAdapter.onItemClickListener = this
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerViewPromotion)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = promotionAdapter
        promotionAdapter.addNoItem()
    }

    private fun setRecommendedAdapter() {
        recommendedAdapter = RecommendedAdapter()
        recommendedAdapter.onItemClickListener = this
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerViewRecommend)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = recommendedAdapter
        recommendedAdapter.addNoItem()
    }

    private fun setReviewAdapter() {
        reviewAdapter = ReviewAdapter()
        reviewAdapter.onItemClickListener = this
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerViewReview)
        // The review list is the only vertical one, and the other three scroll horizontally.
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = reviewAdapter
        reviewAdapter.addNoItem()
    }

    private fun getBanner()
    {
        interactor.getBanner()
    }
    private fun getPromotion() {
        interactor.getPromotionNearBy(Constants.MY_LATITUDE, Constants.MY_LONGITUDE)
    }

    /**
     * Loads the banner image and sets a new click listener, which replaces any earlier one if the
     * banner loads again.
     */
    fun responseBanner(result: BannerImageModel) {
        bannerId = result.bannerId
        GlideLoader.load(requireContext(), result.image, RequestOptions(), requireView().findViewById(R.id.imvBanner))
        requireView().findViewById<RoundedImageView>(R.id.imvBanner).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                getBannerDetail()
            }
        })
    }

    /**
     * Kept only for the map screen, so it stays null until the first nearby response and is passed
     * to the router unchanged.
     */
    private var nearByList: List<NearBy>? = null;
    fun responseNearBy(nearList: List<NearBy>) {
        // Nearby stores have arrived, so location tracking is no longer needed
        stopLocationUpdates()
        nearByList = nearList
        // Each response replaces the list and does not append to it, so the placeholder and older
        // results are dropped.
        nearAdapter.removeAllItems()
        nearAdapter.addItems(nearList.toBaseItem())
        nearAdapter.notifyDataSetChanged()
    }

    fun responsePopup(popupImage: PopupImage) {
        // Shows the popup only when it has an image and the shared flag is still false, and
        // because the flag lives in Constants the popup appears once across fragment instances.
        if(popupImage.image.isNotEmpty() && !Constants.isPopupShow){
            popupDialog = PopupDialog.newInstance()
            popupDialog?.setData(popupImage.imageId, popupImage.image, "")
            // With no fragment manager the dialog is not shown, but the flag below is still set.
            fragmentManager?.let { popupDialog!!.show(it, popupDialog?.TAG) }
            Constants.isPopupShow=true
        }
    }

    /**
     * These lists arrive already as BaseItem, whereas nearby stores are converted with toBaseItem
     * first.
     */
    fun responsePromotionList(promotion: List<BaseItem>) {
        promotionAdapter.removeAllItems()
        promotionAdapter.addItems(promotion)
        promotionAdapter.notifyDataSetChanged()
    }

    fun responseRecommended(recommend: List<BaseItem>) {
        recommendedAdapter.removeAllItems()
        recommendedAdapter.addItems(recommend)
        recommendedAdapter.notifyDataSetChanged()
    }

    fun responseReview(reviewList: List<BaseItem>) {
        reviewAdapter.removeAllItems()
        reviewAdapter.addItems(reviewList)
        reviewAdapter.notifyDataSetChanged()
    }

    override fun onClick(view: View?) {
        // Ids not listed here fall through the when and do nothing.
        when (view!!.id) {
            R.id.icMap -> goToMap()
            R.id.llSelectProvince -> goToSelectProvince()
            R.id.storeSearch -> goToStore()
            R.id.imv_home_nearbymore -> goToMoreNearBy()
            R.id.imv_home_Promotion -> goToMorePromotion()
            R.id.imv_home_store_recommend -> goToMoreRecommended()
            R.id.imv_home_review_recommend -> goToMoreReview()
        }
    }
    private fun getBannerDetail()
    {
        // Sends the id stored by responseBanner, so the detail request stays tied to the banner
        // currently shown.
        interactor.getBannerById(bannerId!!)
    }
    private fun goToSelectProvince() {
        router.goToSelectProvince()
    }

    private fun goToStore() {
        router.goToStore()
    }

    private fun goToMap() {
        router.goToMap(nearByList)
    }

    private fun goToMoreNearBy() {
        router.goToMoreNearBy()
    }

    private fun goToMorePromotion() {
        router.goToMorePromotion()
    }

    private fun goToMoreRecommended() {
        router.goToMoreRecommended()
    }

    private fun goToMoreReview() {
        router.goToMoreReview()
    }

    /**
     * The item's runtime type picks the detail screen: nearby and recommended stores both open the
     * store view, and any other type is ignored.
     */
    override fun onItemClick(items: BaseItem) {
        when (items) {
            is NearBy -> showRecommendedDetail(items.storeId, items.storeNo, items.storeName)
            is PromotionNearBy -> showPromotionDetail(items.promotionId, items.storeNo, items.title)
            is Recommended -> showRecommendedDetail(items.storeId, items.storeNo, items.storeName)
            is Review -> showReviewDetail(items.reviewId, items.storeNo, items.storeName)
        }
    }

    private fun showPromotionDetail(promotionId: Int, storeNo: String, title: String) {
        router.showPromotionDetail(promotionId, storeNo, title)
    }

    private fun showRecommendedDetail(storeId: Int, storeNo: String, storeName: String) {
        router.showRecommendedDetail(storeId, storeNo, storeName)
    }

    private fun showReviewDetail(reviewId: Int, storeNo: String, storeName: String) {
        router.showReviewDetail(reviewId, storeNo, storeName)
    }
    /**
     * Called with the banner detail result and passes its title and detail text to the router.
     */
    fun responseBannerDetail(result: BannerImageModel)
    {
        router.showBannerDetail(result.title,result.detail)
    }
    /**
     * Stops updates here as well, for the case where no nearby response arrived to stop them
     * earlier.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopLocationUpdates()
    }

    private fun stopLocationUpdates() {
        // Both fields stay null when setLocationUpdates never ran, for example after permission
        // was denied, so nothing is removed then.
        if ((fusedLocationClient != null) && (locationCallback != null)) {
            fusedLocationClient?.removeLocationUpdates(locationCallback)
        }
    }

    /**
     * Maps the contract's boolean onto the base fragment's show and hide progress calls.
     */
    override fun showprogress(isshow: Boolean) {
        if (isshow) showProgress() else hideProgress()

    }


    companion object {
        /**
         * Arguments are set to an empty Bundle, so the fragment carries no parameters.
         */
        fun newInstance(): NearByPromotionFragment = NearByPromotionFragment().apply {
            arguments = Bundle()
        }
    }
}
