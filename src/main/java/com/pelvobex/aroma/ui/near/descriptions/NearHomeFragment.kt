/*
 * Builds a screen of three horizontal lists and one vertical list from hard-coded models, and
 * wires item clicks and several header views to activity launches. setupView runs the steps in a
 * fixed order: listeners and header texts first, then the presenter, then each list, then the two
 * banner methods. The list methods look up their RecyclerViews through the fragment's view, so
 * setupView must run once that view exists. Items in the nearby, recommend and review lists all
 * open the same web view keyed ReviewWebview, while promotion items open a web view with fixed
 * cover and title extras.
 */
package com.pelvobex.aroma.ui.near.descriptions

import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelvobex.aroma.R
import com.pelvobex.aroma.custom.AbstractFragment
import com.pelvobex.aroma.mymodel.home.banner.BannerModel
import com.pelvobex.aroma.mymodel.home.nearby.NearByModel
import com.pelvobex.aroma.mymodel.home.promotion.PromotionModel
import com.pelvobex.aroma.mymodel.home.recommend.RecommendModel
import com.pelvobex.aroma.mymodel.home.review.ReviewModel
import com.pelvobex.aroma.ui.near.descriptions.adapter.NearByAdapter
import com.pelvobex.aroma.ui.near.descriptions.adapter.PromotionAdapter
import com.pelvobex.aroma.ui.near.descriptions.adapter.RecommendAdapter
import com.pelvobex.aroma.ui.near.descriptions.adapter.ReviewAdapter
import com.pelvobex.aroma.ui.nearby.map.MapTabActivity
import com.pelvobex.aroma.ui.nearby.nearbymore.NearMoreActivity
import com.pelvobex.aroma.ui.nearby.storerecommendmore.StoreRecommendedMoreActivity
import com.pelvobex.aroma.ui.webview.MyWebViewActivity
import com.pelvobex.aroma.ui.webview.WebViewNocolorActivity

import java.util.ArrayList

/**
 * Implements NearHomeContract.View, which declares no members, so the presenter receives this
 * fragment only as a reference.
 */
class NearHomeFragment : AbstractFragment(), NearHomeContract.View {



    /**
     * Assigned in NearByRecycle during setupView; as a lateinit field, reading it before setupView
     * runs throws UninitializedPropertyAccessException, and the next three adapters follow the
     * same rule with their own list methods.
     */
    private lateinit var adapterNearBy: NearByAdapter

    private lateinit var adapterReview: ReviewAdapter

    private lateinit var adapterPromotion: PromotionAdapter

    private lateinit var adapterRecommend: RecommendAdapter

    /**
     * Created in setupView with the fragment's context and itself as the view, after listeners and
     * texts are set and before the lists are built.
     */
    private lateinit var presenterNear: NearHomePresenter






    companion object {

        /**
         * Attaches an empty Bundle, so arguments is non-null even though no keys are put in it.
         */
        fun newInstance(): NearHomeFragment {
            val fragment = NearHomeFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun setLayoutView(): Int {
        return R.layout.fragment_near_by_promotion
    }

    var fragment: Fragment? = null

    /// Handler
    private var handler: Handler? = null
    private var runnable: Runnable? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setStatusToolbar()
    }

    /**
     * presenterNear and all four adapters are assigned here, so nothing may read them earlier;
     * setListener and setTextViewHome use requireView, which throws IllegalStateException if the
     * view is not created yet, while the list methods use view?. and skip attaching when it is
     * null.
     */
    override fun setupView() {
        showToolbarAndBackMain()
        setListener()
        setTextViewHome()
        presenterNear = NearHomePresenter(requireContext(),this)
        NearByRecycle()
        PromotionRecycle()
        RecommendRecycle()
        ReviewRecycle()
        setDelayBanner()
        // Builds the three-item banner list, with ids 0, 1 and 2, and hands it to
        // setBannerAdapter.
        setBannerAdapter(createResourceBanner())

    }

    /**
     * All six views share one listener that dispatches on view id; findViewById returns null for
     * an id missing from the layout, and calling setOnClickListener on that result throws
     * NullPointerException.
     */
    private fun setListener() {
        requireView().findViewById<LinearLayout>(R.id.storeSearch).setOnClickListener(OnClickListener)
        requireView().findViewById<ImageView>(R.id.icMap).setOnClickListener(OnClickListener)
        requireView().findViewById<LinearLayout>(R.id.imv_home_nearbymore).setOnClickListener(OnClickListener)
        requireView().findViewById<LinearLayout>(R.id.imv_home_Promotion).setOnClickListener(OnClickListener)
        requireView().findViewById<LinearLayout>(R.id.imv_home_store_recommend).setOnClickListener(OnClickListener)
        requireView().findViewById<TextView>(R.id.imv_home_review_recommend).setOnClickListener(OnClickListener)
    }

    /**
     * Fills the four section headers from string resources; as in setListener, each id must exist
     * in the layout.
     */
    private fun setTextViewHome() {
        requireView().findViewById<TextView>(R.id.tv_nearbymore).text = getString(R.string.home_store_near_by)
        requireView().findViewById<TextView>(R.id.tv_Promotion).text = getString(R.string.home_promotion_recommend)
        requireView().findViewById<TextView>(R.id.tv_store_recommend).text = getString(R.string.home_store_recommend)
        requireView().findViewById<TextView>(R.id.tv_review_recommend).text = getString(R.string.home_review_recommend)
    }

    /**
     * Returns a new list on each call, pairing ids 0 to 2 with three drawables in that order.
     */
    private fun createResourceBanner(): ArrayList<BannerModel> {
        var listBanner = arrayListOf<BannerModel>()
        listBanner.add(BannerModel(0, R.drawable.imv_coffee_banner_one))
        listBanner.add(BannerModel(1, R.drawable.imv_coffee_banner_two))
        listBanner.add(BannerModel(2, R.drawable.imv_coffee_banner_tree))

        return listBanner
    }

    /**
     * Builds a scene transition on every click, with the tapped view as the shared element under
     * the transition name robot, so the started activity can animate from it.
     */
    private val OnClickListener = View.OnClickListener { view ->
        val activityOptions = ActivityOptions.makeSceneTransitionAnimation(
                activity,
                view, "robot")
        // Only the map, nearby-more and store-recommend ids start an activity; taps on
        // storeSearch, imv_home_Promotion or imv_home_review_recommend match no branch and start
        // nothing.
        when (view.id) {
            R.id.icMap -> {
                startActivity(Intent(requireContext(), MapTabActivity::class.java),activityOptions.toBundle())
            }
            R.id.imv_home_nearbymore -> {
                startActivity(Intent(requireContext(), NearMoreActivity::class.java),activityOptions.toBundle())
            }
            R.id.imv_home_store_recommend -> {
                startActivity(Intent(requireContext(), StoreRecommendedMoreActivity::class.java),activityOptions.toBundle())
            }
        }
    }

    /**
     * Opens MyWebViewActivity with fixed cover and title extras and no transition options; every
     * promotion item leads here.
     */
    private fun promotionOnclick() {
        var intent = Intent(requireContext(), MyWebViewActivity::class.java)
        intent.putExtra("cover", "http://promo-host.example/webview/promotion/detail/th/7")
        intent.putExtra("title", "Hario Dripper โปรโมชั่น เชต 1")
        startActivity(intent)
    }

    /**
     * Opens WebViewNocolorActivity with key set to ReviewWebview; the nearby, recommend and review
     * item listeners all call it.
     */
    private fun NearByOnClick() {
        var intent = Intent(requireContext(), WebViewNocolorActivity::class.java)
        intent.putExtra("key","ReviewWebview")
        startActivity(intent)
    }

    private fun NearByRecycle() {
        // If the view is null or lacks this id, the layout manager and adapter are never attached,
        // but adapterNearBy is still assigned below.
        var recyclerView = view?.findViewById<RecyclerView>(R.id.ll_near_by_Recyclerview)
        if (recyclerView != null) {
            // HORIZONTAL with reverseLayout false lays the items out left to right in list order.
            recyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        }
        var listNearBy = arrayListOf<NearByModel>()
        listNearBy.add(NearByModel(R.drawable.img_home_94_coffee_bts, "90 \u0e4d COFFEE"))
        listNearBy.add(NearByModel(R.drawable.img_review_chaodoi_feed, "CHAO DOI OMNOI"))
        listNearBy.add(NearByModel(R.drawable.img_home_94_coffee_bts, "NOXX COFFEE \u0e43\u0e01\u0e25\u0e49\u0e23\u0e16\u0e44\u0e1f\u0e1f\u0e49\u0e32 BTS"))
        adapterNearBy = NearByAdapter(requireContext(), listNearBy)
        adapterNearBy.setOnItemClickListener(onItemStoreClickListener)
        recyclerView?.adapter = adapterNearBy
    }

    /**
     * Property initializers run when the fragment is constructed, before setupView, so this object
     * is already non-null when NearByRecycle passes it to the adapter, even though it is declared
     * later.
     */
    private val onItemStoreClickListener: NearByAdapter.OnItemClickListener = object : NearByAdapter.OnItemClickListener {
        override fun onItemClicked(model: NearByModel) {
            // A value always equals itself, so every nearby item, whichever was tapped, opens the
            // same review web view.
            if (model == model) {
                NearByOnClick()
            }
        }
    }

    private fun PromotionRecycle() {
        // Handles nulls as NearByRecycle does: a missing view leaves the list unattached, while
        // adapterPromotion is still assigned.
        var recyclerView = view?.findViewById<RecyclerView>(R.id.ll_promotion_Recyclerview)
        if (recyclerView != null) {
            recyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        }
        var listPromotion = arrayListOf<PromotionModel>()

        listPromotion.add(PromotionModel(R.drawable.img_home_promo, R.drawable.img_home_profile, "\u0e25\u0e14 15% \u0e40\u0e21\u0e37\u0e48\u0e2d\u0e0b\u0e37\u0e49\u0e2d\u0e40\u0e04\u0e23\u0e37\u0e48\u0e2d\u0e07\u0e14\u0e37\u0e48\u0e21\u0e01\u0e32\u0e41\u0e1f\u0e04\u0e23\u0e1a 100 \u0e1a\u0e32\u0e17"))
        listPromotion.add(PromotionModel(R.drawable.img_home_promo_one, R.drawable.img_home_profile_noxx, "\u0e1f\u0e23\u0e35 1 \u0e41\u0e01\u0e49\u0e27\u0e40\u0e21\u0e37\u0e48\u0e2d\u0e0a\u0e37\u0e49\u0e2d\u0e04\u0e39\u0e48\u0e01\u0e31\u0e1a\u0e40\u0e1a\u0e40\u0e01\u0e2d\u0e23\u0e35\u0e48"))
        listPromotion.add(PromotionModel(R.drawable.img_home_promo, R.drawable.img_promotion_tree, "\u0e25\u0e14 10% \u0e17\u0e35\u0e48\u0e2a\u0e32\u0e02\u0e32\u0e41\u0e23\u0e01\u0e40\u0e17\u0e48\u0e32\u0e19\u0e31\u0e49\u0e19"))

        adapterPromotion = PromotionAdapter(requireContext(), listPromotion)
        adapterPromotion.setOnItemClickListener(onItemStoreClickListenerPromotion)
        recyclerView?.adapter = adapterPromotion
    }

    private val onItemStoreClickListenerPromotion: PromotionAdapter.OnItemClickListener = object : PromotionAdapter.OnItemClickListener {
        override fun onItemClicked(model: PromotionModel) {
            // Always true, so all three promotions open the same page.
            if (model == model) {
                promotionOnclick()
            }
        }
    }

    private fun RecommendRecycle() {
        var recyclerView = view?.findViewById<RecyclerView>(R.id.ll_recommend_Recyclerview)
        if (recyclerView != null) {
            recyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        }

        // Two fixed items; unlike the promotions, tapping either one opens the review web view
        // through NearByOnClick.
        var listRecommend = arrayListOf<RecommendModel>()

        listRecommend.add(RecommendModel(R.drawable.img_home_chaodoi, R.drawable.img_promotion_tree,"CHAO DOI OMNOI"))
        listRecommend.add(RecommendModel(R.drawable.img_home_94_coffee_bts, R.drawable.img_home_profile,"94 \u0e4d COFFEE - NAKHONPATHOM"))

        adapterRecommend = RecommendAdapter(requireContext(), listRecommend)
        adapterRecommend.setOnItemClickListener(onItemStoreClickListenerRecommend)
        recyclerView?.adapter = adapterRecommend
    }

    private val onItemStoreClickListenerRecommend: RecommendAdapter.OnItemClickListener = object : RecommendAdapter.OnItemClickListener {
        override fun onItemClicked(model: RecommendModel) {
            if (model == model) {
                NearByOnClick()
            }
        }
    }

    private fun ReviewRecycle() {
        // Unlike the other three lists, this one scrolls vertically, and a safe call takes the
        // place of the null check used elsewhere.
        var recyclerView = view?.findViewById<RecyclerView>(R.id.ll_review_Recyclerview)
        recyclerView?.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)

        var listReview = arrayListOf<ReviewModel>()

        listReview.add(ReviewModel(R.drawable.img_home_94_coffee_bts, "94 \u0e4d COFFEE - BTS \u0e2a\u0e38\u0e02\u0e38\u0e21\u0e27\u0e34\u0e17 15"))
        listReview.add(ReviewModel(R.drawable.img_review_chaodoi_feed, "CHAO DOI - \u0e27\u0e07\u0e40\u0e27\u0e35\u0e22\u0e19\u0e43\u0e2b\u0e0d\u0e48 \u0e2a\u0e32\u0e02\u0e32 3"))
        // ReviewAdapter takes only the list, with no context.
        adapterReview = ReviewAdapter(listReview)
        adapterReview.setOnItemClickListener(onItemStoreClickListenerReview)
        recyclerView?.adapter = adapterReview
    }

    private val onItemStoreClickListenerReview: ReviewAdapter.OnItemClickListener = object : ReviewAdapter.OnItemClickListener {
        override fun onItemClicked(model: ReviewModel) {
            // Always true, so both reviews open the same screen.
            if (model == model) {
                NearByOnClick()
            }
        }
    }

    private fun setDelayBanner() {
    }

    private fun setBannerAdapter(resource: ArrayList<BannerModel>) {
    }

}
