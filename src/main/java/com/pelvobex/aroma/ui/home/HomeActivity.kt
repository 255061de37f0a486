/*
 * Builds the home screen. setupView wires an interactor (given API and Firebase services), a
 * presenter that points back at this activity, and a router, then fills three lists with loading
 * placeholders before asking the interactor for data. Results come back through the public setters
 * such as setCategory, setRecommend and responseBanner, which replace the placeholders with items
 * or an empty marker. Taps are routed by which view was clicked or by the clicked model's type. A
 * Timer started in responseBanner steps the banner pager through a Handler, and onDestroy cancels
 * it and calls interactor.removeHomeFirebase.
 */
package com.pelvobex.aroma.ui.home

import android.os.Handler
import android.view.View
import android.view.WindowManager

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelvobex.aroma.R
import com.pelvobex.aroma.base.listener.OnItemClickListener
import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.custom.AbstractActivity
import com.pelvobex.aroma.custom.widget.MyPageIndicator
import com.pelvobex.aroma.model.uimodel.CategoryFirebaseModel
import com.pelvobex.aroma.model.uimodel.CategoryMainFirebaseModel
import com.pelvobex.aroma.model.uimodel.ChaoDoiFirebaseModel
import com.pelvobex.aroma.model.uimodel.ImageFirebase
import com.pelvobex.aroma.model.uimodel.RecommendFirebaseModel
import com.pelvobex.aroma.model.uimodel.shoponline.Banner
import com.pelvobex.aroma.service.ServiceFactory
import com.pelvobex.aroma.ui.home.Adapter.categoryhome.CategoryHomeAdapter
import com.pelvobex.aroma.ui.home.Adapter.categorymain.CategoryHomeMainAdapter
import com.pelvobex.aroma.ui.home.Adapter.recommend.RecommendHomeAdapter
import com.pelvobex.aroma.ui.shoponline.ShopOnLineOnClickListener
import com.pelvobex.aroma.ui.shoponline.home.adapter.banner.BannerPageAdapter
import com.pelvobex.aroma.utils.Constants
import com.pelvobex.aroma.utils.DelayBannerUtils
import com.pelvobex.aroma.utils.GlideLoader
import com.pelvobex.aroma.utils.isLangThai
import com.pelvobex.aroma.utils.toBaseItem
import com.bumptech.glide.request.RequestOptions
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.tasks.OnSuccessListener
import com.makeramen.roundedimageview.RoundedImageView

import java.util.Timer
import java.util.TimerTask

import kotlinx.android.synthetic.main.activity_home.*

import timber.log.Timber

/**
 * Acts as both the contract view and the item-click listener for all three home lists, so every
 * list tap arrives in onItemClick.
 */
class HomeActivity : AbstractActivity(), HomeContract.View, OnItemClickListener {
    private var shopOnLineOnClickListener: ShopOnLineOnClickListener? = null
    private lateinit var interactor: HomeInteractor
    private lateinit var router: HomeRouter
    private lateinit var categoryAdapter: CategoryHomeAdapter
    private lateinit var categoryHomeMainAdapter: CategoryHomeMainAdapter
    private lateinit var recommendHomeAdapter: RecommendHomeAdapter
    override fun setLayoutView(): Int = R.layout.activity_home
    /**
     * Starts empty and is only replaced by responseBestSeller, so tapping moreDrinkRecipe before
     * that response opens the recommend screen with an empty list.
     */
    private var bestSeller = mutableListOf<BaseItem>()

    /**
     * Matches the clicked view by equality; imvBanner is looked up again on each click, and a view
     * that matches no branch does nothing.
     */
    private val onClickListener = View.OnClickListener { v ->
        when (v) {
            incBanner.findViewById<RoundedImageView>(R.id.imvBanner) -> router.gotoRegister()
            cv_chao_doi -> router.gotoChaoDoi()
            cv_search -> router.goToSearch()
            moreDrinkRecipe -> router.gotoRecommendMore(bestSeller)
        }
    }

    /**
     * The banner url goes in as both arguments, and orEmpty keeps a missing url from being passed
     * as null.
     */
    private val onItemClickListener = object : BannerPageAdapter.OnItemClickListener {
        override fun onItemClicked(banner: Banner) {
            router.goToBannerDetail(banner.url.orEmpty(), banner.url.orEmpty())
        }
    }

    /**
     * The order matters: handler and the three adapters are lateinit and must exist before
     * iniCallApi can deliver results to responseBanner or the list setters. interactor.presenter
     * is also set before any call is made.
     */
    override fun setupView() {
        val connectApi = ServiceFactory().createAromaApis(this)
        val firebaseService = ServiceFactory().create(this)
        interactor = HomeInteractor(this, connectApi,firebaseService)
        val presenter = HomePresenter(this)
        router = HomeRouter(this)
        interactor.presenter = presenter
        presenter.activity = this
        setDelayBanner()
        initCategoryAdapter()
        initCategoryMainAdapter()
        initRecommendAdapter()
        initInAppUpdateWithPlayStore()
        initToolbar()
        iniCallApi()
        initListener()
    }

    /**
     * Maps the presenter's flag onto the base activity's showProgress and hideProgress.
     */
    override fun showprogress(isshow: Boolean) {
        if (isshow){
            showProgress()
        }else{
            hideProgress()
        }
    }

    /**
     * All four views share one listener that tells them apart in its when block.
     */
    private fun initListener() {
        cv_search.setOnClickListener(onClickListener)
        incBanner.findViewById<RoundedImageView>(R.id.imvBanner).setOnClickListener(onClickListener)
        cv_chao_doi.setOnClickListener(onClickListener)
        moreDrinkRecipe.setOnClickListener(onClickListener)
    }

    /**
     * Clearing the translucent flag and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS are needed for
     * statusBarColor to take effect.
     */
    private fun initToolbar() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(this, R.color.colorRedTop)
    }

    /**
     * Starts both requests; their results reach this activity through the setters and
     * responseBanner below, not through return values.
     */
    private fun iniCallApi() {
        interactor.getHomeFirebase()
        interactor.getHome()
    }

    /**
     * Dispatches on the runtime type of the clicked item; any other BaseItem type falls through
     * and does nothing.
     */
    override fun onItemClick(items: BaseItem) {
       when(items){
           is CategoryFirebaseModel -> router.gotoCategoryMenu(items)
           is CategoryMainFirebaseModel -> router.gotoMainMenu(items)
           is RecommendFirebaseModel -> router.gotoRecommendMenu(items)
       }
    }

    /**
     * Handler() binds to the Looper of the calling thread, so setupView must run on the main
     * thread for posted page changes to run where views can be updated. The runnable set here is
     * replaced in responseBanner.
     */
    private fun setDelayBanner() {
        handler = Handler()
        runnable =
            DelayBannerUtils.getRunnable(this, imgSlideView)

    }

    private lateinit var runnable: Runnable
    private lateinit var handler: Handler
    private var timer: Timer? = null

    /**
     * Each call builds a new adapter and page indicator, so a later response fully replaces the
     * earlier banners.
     */
    fun responseBanner(bannerList: List<Banner>) {
        val adapter = BannerPageAdapter(this)

        adapter.bannerList = bannerList
        adapter.setOnItemClickListener(onItemClickListener)
        imgSlideView.adapter = adapter

        val mPagerIndicator = MyPageIndicator(
            this,
            llHomeIndicator,
            imgSlideView,
            R.drawable.selector_indicator_circle
        )
        mPagerIndicator.setSize(R.dimen.indicator_size_small)
        mPagerIndicator.setPageCount(bannerList.size)
        mPagerIndicator.show()

        // Advances one page and wraps. With 3 banners, page 0 goes to 1, then 1 to 2, and 2 is not
        // below 2, so it goes back to 0. With an empty list, size - 1 is -1, so the pager is set
        // to 0 on every tick.
        runnable = object : Runnable {
            override fun run() {
                if (imgSlideView != null) {
                    if (imgSlideView.currentItem < bannerList.size - 1) {
                        imgSlideView!!.currentItem = imgSlideView!!.currentItem + 1
                    } else {
                        imgSlideView!!.currentItem = 0
                    }
                }
            }
        }

        // Timer runs on its own thread, so the page change is posted through handler to run on the
        // main thread; first tick after 4 seconds, then every 6 seconds.
        // The Timer of an earlier banner response is cancelled first, so ticks do not add up;
        // onDestroy cancels the last one.
        timer?.cancel()
        timer = Timer()
        timer?.schedule(object : TimerTask() {
            override fun run() {
                try {
                    // Runs on the Timer thread; only the posted runnable touches the pager.
                    handler.post(runnable)
                } catch (o_O: Exception) {
                    o_O.toString()
                    Timber.e("$TAG handler error -> ${o_O.message}")
                }
            }
        }, 4000, 6000)
    }

    /**
     * Three-column grid. The progress item keeps the list from being blank until setCategory
     * answers.
     */
    private fun initCategoryAdapter(){
        categoryAdapter = CategoryHomeAdapter().apply {
            onItemClickListener = this@HomeActivity
        }
        rvCategories.apply {
            layoutManager = GridLayoutManager(context, 3)
            adapter = categoryAdapter
        }
        categoryAdapter.addProgressBarItem()
    }
    private fun initCategoryMainAdapter(){
        categoryHomeMainAdapter = CategoryHomeMainAdapter().apply {
            onItemClickListener = this@HomeActivity
        }

        rvMainCategories.apply {
            layoutManager = GridLayoutManager(context, 3)
            adapter = categoryHomeMainAdapter
        }
        categoryHomeMainAdapter.addProgressBarItem()

    }

    private fun initRecommendAdapter(){
        recommendHomeAdapter = RecommendHomeAdapter().apply {
            onItemClickListener = this@HomeActivity
        }
        rvMainRecommend.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = recommendHomeAdapter
        }
        recommendHomeAdapter.addProgressBarItem()
    }

    /**
     * An empty list shows the adapter's no-item marker. Otherwise the models are converted with
     * toBaseItem and set. setCategoryHomeMain and setRecommend follow the same rule for their own
     * adapters.
     */
    fun setCategory(model : List<CategoryFirebaseModel>){
        if (model.isEmpty()) {
            categoryAdapter.addNoItem()
        } else categoryAdapter.setItems(model.toBaseItem())
    }

    fun setCategoryHomeMain(model : List<CategoryMainFirebaseModel>){
        if (model.isEmpty()) {
            categoryHomeMainAdapter.addNoItem()
        } else categoryHomeMainAdapter.setItems(model.toBaseItem())
    }

    fun setRecommend(model : List<RecommendFirebaseModel>){
        if (model.isEmpty()) {
            recommendHomeAdapter.addNoItem()
        } else recommendHomeAdapter.setItems(model.toBaseItem())
    }

    /**
     * Text follows isLangThai on every call. A missing image is passed to GlideLoader as an empty
     * string rather than null.
     */
    fun setChaoDoi(model: ChaoDoiFirebaseModel) {
        tv_chaodoi_title.text = if (isLangThai(this)) model.name else model.name_en
        tv_chaodoi_des.text = if (isLangThai(this)) model.description else model.description_en
        GlideLoader.load(
            this,
            model.image.orEmpty(),
            RequestOptions(),
            imv_chaodoi
        )
    }

    /**
     * Afterwards the field and Constants.bestSeller refer to the same list object, so a change
     * through either one is seen through the other.
     */
    fun responseBestSeller(bestSellerList: MutableList<BaseItem>) {
        Constants.bestSeller.clear()
       bestSeller = bestSellerList
        Constants.bestSeller = bestSeller
    }

    /**
     * The timer is cancelled first so no further ticks post page changes to a destroyed activity.
     */
    override fun onDestroy() {
        timer?.cancel()
        interactor.removeHomeFirebase()
        super.onDestroy()
    }

    /**
     * Only an explicit false hides the banner; null counts as enabled. The image is loaded even
     * when the banner is hidden.
     */
    fun bannerFirebase(model: ImageFirebase){
        incBanner.visibility = if (model.enable != false) View.VISIBLE else View.GONE
        GlideLoader.load(
            this,
            model.image.orEmpty(),
            RequestOptions(),
            incBanner.findViewById<RoundedImageView>(R.id.imvBanner)
        )
    }
    companion object {
        /**
         * Passed as the request code of the update flow started in initInAppUpdateWithPlayStore.
         */
        const val MY_REQUEST_CODE = 101
    }


    /**
     * Runs on every setupView. When the condition holds, an IMMEDIATE update flow starts from this
     * activity, using the result of the same task whose success listener is running.
     */
    private fun initInAppUpdateWithPlayStore() { // Creates instance of the manager.
        val appUpdateManager = AppUpdateManagerFactory.create(this)

// Returns a task that checks for an available update.
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo

// Offers the update when the store has a newer version code than 63.
        appUpdateInfoTask.addOnSuccessListener(OnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.availableVersionCode()  > 63) {

// Start an update.
                appUpdateManager.startUpdateFlowForResult(
                    // Pass the info that is returned by 'getAppUpdateInfo()'.
                    appUpdateInfoTask.result,
                    // Or 'AppUpdateType.FLEXIBLE' for flexible updates.
                    AppUpdateType.IMMEDIATE,
                    // The current activity making the update request.
                    this,
                    // Request code of this update request.
                    MY_REQUEST_CODE
                )
            }
        })
    }
}
