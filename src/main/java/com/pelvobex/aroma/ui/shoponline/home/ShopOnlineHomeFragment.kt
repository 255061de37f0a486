/*
 * Shows the shop-online home screen: a rotating banner slider, a single promo banner image, and
 * three lists (best sellers, categories, drink recipes). setupView builds the interactor and
 * presenter, hands the presenter this fragment, prepares each list with a placeholder, and then
 * starts the home, banner and drink-recipe loads. Results come back through the response methods,
 * which replace the contents of each adapter. The banner slider advances on a background Timer
 * that posts to a main-thread Handler. onDestroyView cancels that timer and clears the interactor.
 */
package com.pelvobex.aroma.ui.shoponline.home

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.pelvobex.aroma.R
import com.pelvobex.aroma.base.listener.OnItemClickListener
import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.custom.AbstractFragment
import com.pelvobex.aroma.custom.widget.MyPageIndicator
import com.pelvobex.aroma.model.servicemodel.BannerImageModel
import com.pelvobex.aroma.model.uimodel.DrinkRecip
import com.pelvobex.aroma.model.uimodel.shoponline.Banner
import com.pelvobex.aroma.model.uimodel.shoponline.BestSeller
import com.pelvobex.aroma.model.uimodel.shoponline.Categories
import com.pelvobex.aroma.service.ServiceFactory
import com.pelvobex.aroma.ui.shoponline.ShopOnLineOnClickListener
import com.pelvobex.aroma.ui.shoponline.home.adapter.banner.BannerPageAdapter
import com.pelvobex.aroma.ui.shoponline.home.adapter.bestseller.BestSellerAdapter
import com.pelvobex.aroma.ui.shoponline.home.adapter.catagories.CategoriesAdapter
import com.pelvobex.aroma.ui.shoponline.home.adapter.drinkrecipe.DrinkRecipeAdapter
import com.pelvobex.aroma.ui.webview.WebViewActivity
import com.pelvobex.aroma.utils.DelayBannerUtils
import com.pelvobex.aroma.utils.GlideLoader
import com.pelvobex.aroma.utils.SharedPrefUtils
import com.pelvobex.aroma.utils.logAdClickEvent
import com.bumptech.glide.request.RequestOptions
import com.glide.slider.library.SliderTypes.BaseSliderView
import com.makeramen.roundedimageview.RoundedImageView

import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

class ShopOnlineHomeFragment : AbstractFragment(), BaseSliderView.OnSliderClickListener,
    OnItemClickListener, View.OnClickListener, ShopOnlineHomeContract.View {

    private lateinit var interactor: ShopOnlineHomeInteractor
    private lateinit var router: ShopOnlineHomeRouter

    private lateinit var drinkRecipeAdapter: DrinkRecipeAdapter
    private lateinit var bestSellerAdapter: BestSellerAdapter
    private lateinit var categoriesAdapter: CategoriesAdapter

    /**
     * Starts at 0 and is overwritten by each promo-banner response; getBannerDetail reads it with
     * !!, so a null id from the service throws on tap.
     */
    private var bannerId: Int? = 0
    /**
     * Kept so the "more best sellers" button can pass the last loaded list to the router.
     */
    private var bestSeller: List<BaseItem> = ArrayList()

    private lateinit var handler: Handler
    private lateinit var runnable: Runnable
    /**
     * Holds the one live slider timer, so a new banner response can cancel the previous timer
     * before starting another.
     */
    private var bannerTimer: Timer? = null

    /**
     * Set only in onAttach, and only when the host activity implements the interface; a
     * storeSearch tap needs it to be set.
     */
    private lateinit var shopOnLineOnClickListener: ShopOnLineOnClickListener

    /**
     * Slider taps open the banner's url in a web view; a banner with a null url throws here.
     */
    private val onItemClickListener = object : BannerPageAdapter.OnItemClickListener {
        override fun onItemClicked(banner: Banner) {
            WebViewActivity()
                .startActivity(requireActivity(), "coffee2u", banner.url!!, false)
        }
    }

    override fun setLayoutView(): Int {
        return R.layout.fragment_home_shop_online
    }

    override fun setupView() {

        // The spinner stays up until showprogress(false) or responseHomeFail hides it.
        showprogress(true)

        showToobarShop(SharedPrefUtils(requireContext()).badgeCount)
        setTitle(getString(R.string.shop_online_title))

        interactor = ShopOnlineHomeInteractor(
            requireContext(), ServiceFactory().createAromaApis(requireContext()),
            ServiceFactory().create(context = requireContext())
        )
        val presenter = ShopOnlineHomePresenter(requireContext())
        router = ShopOnlineHomeRouter(requireActivity())

        // The presenter must be attached before the get calls at the end of setupView start any
        // requests.
        interactor.presenter = presenter
        presenter.fragment = this
        val rvBestSeller = requireView().findViewById<RecyclerView>(R.id.rvBestSeller)
        // Turning off nested scrolling keeps these lists from taking part in the page scroll
        // container's nested scrolling.
        rvBestSeller.isNestedScrollingEnabled = false
        val rvCategories = requireView().findViewById<RecyclerView>(R.id.rvCategories)
        rvCategories.isNestedScrollingEnabled = false
        val rvDrinkRecipe = requireView().findViewById<RecyclerView>(R.id.rvDrinkRecipe)
        rvDrinkRecipe.isNestedScrollingEnabled = false

        // setDelayBanner must run before any banner response, because responseBanner's timer posts
        // through the lateinit handler.
        setListener()
        setDelayBanner()
        setBestSellerAdapter()
        setCategoriesAdapter()
        setDrinkRecipe()
        getHome()
        getBanner()
        getDrinkRecipe()

    }

    private fun setListener() {
        val imgLocate = requireView().findViewById<ImageView>(R.id.icMap)
        imgLocate.setOnClickListener(this)
        val storeSearch = requireView().findViewById<LinearLayout>(R.id.storeSearch)
        storeSearch.setOnClickListener(this)
        val moreBestSeller = requireView().findViewById<LinearLayout>(R.id.more_bestseller)
        moreBestSeller.setOnClickListener(this)
        val moreDrinkRecipe = requireView().findViewById<LinearLayout>(R.id.moreDrinkRecipe)
        moreDrinkRecipe.setOnClickListener(this)
    }

    private fun setDelayBanner() {
        // Handler() binds to the current thread's looper, which is the main thread here, so posted
        // runnables can touch views.
        handler = Handler()
        runnable = DelayBannerUtils.getRunnable(
            activity as Activity,
            requireView().findViewById<ViewPager>(R.id.imgSlideView)
        )
    }

    private fun setBestSellerAdapter() {
        bestSellerAdapter = BestSellerAdapter()

        bestSellerAdapter.apply {
            onItemClickListener = this@ShopOnlineHomeFragment
        }

        val recyclerView: RecyclerView = requireView().findViewById(R.id.rvBestSeller)
        val layoutManager =
            LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = bestSellerAdapter

        // Adds a placeholder item, which responseBestSeller clears once real data arrives.
        bestSellerAdapter.addNoItem()
    }

    private fun setCategoriesAdapter() {
        categoriesAdapter = CategoriesAdapter()
        categoriesAdapter.apply {
            onItemClickListener = this@ShopOnlineHomeFragment
        }

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.rvCategories)
        // Two columns, so five categories fill three rows, with the last row holding one item.
        val layoutManager =
            GridLayoutManager(recyclerView.context, 2)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = categoriesAdapter
        categoriesAdapter.addNoItem()
    }

    private fun setDrinkRecipe() {
        drinkRecipeAdapter = DrinkRecipeAdapter()
        drinkRecipeAdapter.apply {
            onItemClickListener = this@ShopOnlineHomeFragment
        }
        val recyclerView: RecyclerView = requireView().findViewById(R.id.rvDrinkRecipe)
        val layoutManager =
            LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = drinkRecipeAdapter

        drinkRecipeAdapter.addNoItem()
    }

    private fun getHome() {
        interactor.getHome()
    }

    private fun getBanner() {
        interactor.getBanner()
    }

    private fun getDrinkRecipe() {
        interactor.getDrinkRecipe()
    }

    override fun onSliderClick(slider: BaseSliderView) {

    }

    /**
     * Builds a fresh pager adapter and page indicator on each call, then restarts auto-advance
     * over exactly this banner list.
     */
    fun responseBanner(banners: List<Banner>) {

        val adapter = BannerPageAdapter(requireContext())
        adapter.bannerList = banners
        adapter.setOnItemClickListener(onItemClickListener)
        val imgSlideView = requireView().findViewById<ViewPager>(R.id.imgSlideView)
        imgSlideView.adapter = adapter
        val indicator = MyPageIndicator(
            context!!,
            requireView().findViewById<LinearLayout>(R.id.llHomeIndicator),
            requireView().findViewById<ViewPager>(R.id.imgSlideView),
            R.drawable.selector_indicator_circle
        )
        indicator.setSize(R.dimen.indicator_size_small)
        indicator.pageCount = banners.size
        indicator.show()
        // Advances the slider to the next banner, wrapping back to the first one
        runnable = object : Runnable {
            override fun run() {
                view?.findViewById<ViewPager>(R.id.imgSlideView)?.let {
                    // With 3 banners the pages go 0→1→2→0. With an empty list, size−1 is −1, so
                    // the pager is always reset to 0.
                    if (it.currentItem < banners.size - 1) {
                        it.currentItem = it.currentItem + 1
                    } else {
                        it.currentItem = 0
                    }
                }
            }

        }
        // First advance after 4000 ms, then every 6000 ms. The previous Timer is cancelled, so
        // repeated calls keep a single tick; onDestroyView cancels the last one.
        val timer: Timer = Timer()
        bannerTimer?.cancel()
        bannerTimer = timer
        timer.schedule(object : TimerTask() {
            override fun run() {
                // TimerTask runs on the Timer's own thread, so the page change is posted to the
                // handler rather than run here.
                handler.post(runnable)
            }

        }, 4000, 6000)

    }

    /**
     * Replaces the placeholder or the earlier items completely; the list is also stored for the
     * "more" navigation.
     */
    fun responseBestSeller(list: List<BaseItem>) {
        this.bestSeller = list
        bestSellerAdapter.removeAllItems()
        bestSellerAdapter.addItems(list)
        bestSellerAdapter.notifyDataSetChanged()
    }

    fun responseCategories(list: List<BaseItem>) {
        categoriesAdapter.removeAllItems()
        categoriesAdapter.addItems(list)
        categoriesAdapter.notifyDataSetChanged()
    }

    /**
     * Overload for the single promo banner. It records the id, loads the image, and on tap asks
     * the interactor for details, which arrive in responseBannerDetail.
     */
    fun responseBanner(bannerImage: BannerImageModel) {
        bannerId = bannerImage.bannerId
        val imvBanner = requireView().findViewById<RoundedImageView>(R.id.imvBanner)
        GlideLoader.load(
            requireContext(), bannerImage.image,
            RequestOptions(), imvBanner
        )
        imvBanner.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                getBannerDetail()
            }

        })

    }

    override fun showprogress(isshow: Boolean) {
        if (isshow) showProgress() else hideProgress()
    }

    fun responseDrinkRecipe(list: List<BaseItem>) {
        drinkRecipeAdapter.removeAllItems()
        drinkRecipeAdapter.addItems(list)
        drinkRecipeAdapter.notifyDataSetChanged()
    }

    override fun onClick(v: View?) {
        // Clicks are dispatched by view id, and only the four views registered in setListener lead
        // anywhere.
        when (v!!.id) {
            R.id.storeSearch -> {
                shopOnLineOnClickListener.goToTabSearch()
            }
            R.id.icMap -> {
                router.goToNearBy()
            }
            R.id.moreDrinkRecipe -> {
                router.goToDrinkRecipeMore(fragmentNavigation)
            }
            R.id.more_bestseller -> {
                router.goToBestSellerMore(fragmentNavigation, bestSeller)
            }
        }
    }

    /**
     * Navigates by the runtime item type, then logs an ad-click event labelled with that type.
     * Items of any other type neither navigate nor log.
     */
    override fun onItemClick(items: BaseItem) {
        val isBanner = (items is Banner)
        if (isBanner) {
            var title = getString(R.string.app_name)
            // Banner items from the lists use the app name as title and an empty url when theirs
            // is null, unlike slider taps, which open WebViewActivity.
            router.goToBannerDetail(title, (items as Banner).url.orEmpty())
        } else if (items is BestSeller) {
            router.goToProductDetail(items.id)
        } else if (items is Categories) {
            router.goToCategoriesDetail(fragmentNavigation, items.name, items.id)
        } else if (items is DrinkRecip) {
            router.goToDrinkRecipeDetail(items.title, items.id)
        }
        // isBanner is computed once so that the logging chain matches the same branch that
        // navigation took.
        if (isBanner) {
            "Banner".logAdClickEvent(requireContext())
        } else if (items is BestSeller) {
            "BestSeller".logAdClickEvent(requireContext())
        } else if (items is Categories) {
            "Categories".logAdClickEvent(requireContext())
        } else if (items is DrinkRecip) {
            "DrinkRecip".logAdClickEvent(requireContext())
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that doesn't implement the interface leaves the lateinit field unset.
        if (context is ShopOnLineOnClickListener) {
            shopOnLineOnClickListener = context
        }
    }

    fun responseBannerDetail(bannerImage: BannerImageModel) {
        // Receives the details requested by a promo-banner tap and shows its title and text
        // through the router.
        router.showBannerDetail(bannerImage.title, bannerImage.detail)
    }

    private fun getBannerDetail() {
        // Uses the id stored by the last promo-banner response.
        interactor.getBannerById(this.bannerId!!)
    }

    /**
     * Called when loading the home data fails, so the spinner shown in setupView doesn't stay up.
     */
    fun responseHomeFail() {
        hideProgress()
    }

    /**
     * The toolbar badge count and title are refreshed on each resume, not only in setupView.
     */
    override fun onResume() {
        super.onResume()
        showToobarShop(SharedPrefUtils(requireContext()).badgeCount)
        setTitle(getString(R.string.shop_online_title))
    }

    override fun onDestroyView() {
        // Cancels the timer before the view goes away, so no further runnables are posted to the
        // destroyed view; the interactor is cleared for the same teardown.
        bannerTimer?.cancel()
        interactor.clear()
        super.onDestroyView()
    }

    companion object {
        fun newInstance(): ShopOnlineHomeFragment {
            val fragment = ShopOnlineHomeFragment()
            // Attaches an empty argument Bundle; the fragment reads no arguments.
            fragment.arguments = Bundle()
            return fragment
        }
    }
}
