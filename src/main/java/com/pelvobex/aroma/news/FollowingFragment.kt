/*
 * Builds the following tab of the news screen from a layout with three tappable headers and three
 * RecyclerViews filled from fixed in-code items. onViewCreated calls setUp, which wires the
 * headers to a shared click listener and then fills the promotion, recommended and new-store
 * lists. Each header tap opens a list activity with a scene transition. Item taps from the three
 * adapters lead into two helpers that start web view activities with fixed extras.
 */
package com.pelvobex.aroma.news

import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelvobex.aroma.R
import com.pelvobex.aroma.mymodel.home.nearby.NearByMoreModel
import com.pelvobex.aroma.mymodel.home.promotion.PromotionModel
import com.pelvobex.aroma.mymodel.news.FollowingRecommendModel
import com.pelvobex.aroma.ui.near.descriptions.adapter.NearByMoreAdapter
import com.pelvobex.aroma.ui.near.descriptions.adapter.PromotionAdapter
import com.pelvobex.aroma.ui.nearby.news.newstore.NewStoreCoffeeActivity
import com.pelvobex.aroma.ui.nearby.promotionmore.PromotionMoreActivity
import com.pelvobex.aroma.ui.nearby.storerecommendmore.StoreRecommendedMoreActivity
import com.pelvobex.aroma.ui.news.adapter.FollowingRecommendAdapter
import com.pelvobex.aroma.ui.webview.MyWebViewActivity
import com.pelvobex.aroma.ui.webview.WebViewNocolorActivity

class FollowingFragment: Fragment() {
    private lateinit var adapterPromotion: PromotionAdapter
    private lateinit var adapterNew : FollowingRecommendAdapter
    private lateinit var adapterRecommend : NearByMoreAdapter
    /**
     * One listener serves all three headers and picks the target activity by view id. The clicked
     * view becomes the shared element, under the transition name "robot". An id not in the when
     * still builds the options but starts nothing.
     */
    private val OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            var activityOptionsCompat: ActivityOptions = ActivityOptions.makeSceneTransitionAnimation(
                activity,
                v,
                "robot"
            )
            when(v.id){
                R.id.tv_news_store_recommaned -> {
                    startActivity(Intent(requireContext(), StoreRecommendedMoreActivity::class.java),activityOptionsCompat.toBundle())
                }
                R.id.imv_news_store_coffee -> {
                    startActivity(Intent(requireContext(), NewStoreCoffeeActivity::class.java),activityOptionsCompat.toBundle())
                }
                R.id.imv_news_nearbymore -> {
                    startActivity(Intent(requireContext(), PromotionMoreActivity::class.java),activityOptionsCompat.toBundle())
                }
            }
        }
    }

    /**
     * Every promotion item opens the same page through promotionOnclick, and no field of the
     * tapped model is read.
     */
    private val onItemStoreClickListenerPromotion = object : PromotionAdapter.OnItemClickListener {
        override fun onItemClicked(model: PromotionModel) {
            if(model == model){
              promotionOnclick()
            }
        }
    }

    /**
     * Taps on new-store items and on recommended items both go to ReviewOnClick, so every item in
     * either list opens the same review page.
     */
    private val onItemStoreClickListenerNew = object : FollowingRecommendAdapter.OnItemClickListener {
        override fun onItemClicked(model: FollowingRecommendModel) {
            ReviewOnClick()
        }
    }

    private val onItemStoreClickListenerRecommend = object : NearByMoreAdapter.OnItemClickListener {
        override fun onItemClicked(nearbymore: NearByMoreModel) {
            if(nearbymore == nearbymore){
                ReviewOnClick()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return  inflater.inflate(R.layout.fragment_news_following, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUp()
    }
    /**
     * setListener uses requireView, which throws if the fragment has no view yet. This is why
     * setUp runs from onViewCreated and not from onCreateView.
     */
    private fun setUp(){
        setListener()
        PromotionRecycle()
        RecommendRecycle()
        NewsStoreRecycle()
    }

    private fun setListener() {
        // These ids must match the branches in OnClickListener. If an id is missing from the
        // layout, the call on the null result throws, unlike the list setups, which skip silently.
        requireView().findViewById<LinearLayout>(R.id.imv_news_nearbymore).setOnClickListener(OnClickListener)
        requireView().findViewById<LinearLayout>(R.id.imv_news_store_coffee).setOnClickListener(OnClickListener)
        requireView().findViewById<TextView>(R.id.tv_news_store_recommaned).setOnClickListener(OnClickListener)
    }

    private fun promotionOnclick(){
        // The page address goes under the key "cover" and a display title under "title". Both are
        // constants, whatever promotion was tapped.
        val intent = Intent(requireContext(), MyWebViewActivity::class.java)
        intent.putExtra("cover", "http://app-backend.example/webview/promotion/detail/th/7")
        intent.putExtra("title", "Hario Dripper โปรโมชั่น เชต 1")
        startActivity(intent)
    }

    private fun ReviewOnClick(){
        // Only the "key" extra is sent, so the opened page carries no data about the tapped store.
        val intent = Intent(requireContext(), WebViewNocolorActivity::class.java)
        intent.putExtra("key", "ReviewWebview")
        startActivity(intent)
    }

   private fun PromotionRecycle() {
        // Inside its own initializer the local view is not yet in scope, so view here is the
        // fragment's root view. If the root view or the list id is missing, every later step on
        // this RecyclerView is skipped through the safe calls.
        val view: RecyclerView? = view?.findViewById(R.id.rv_home_promotion)
        view?.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)

        val dataSetPromotion  = ArrayList<PromotionModel>()
        dataSetPromotion.add(
            PromotionModel(R.drawable.img_home_promo, R.drawable.img_home_profile, "ลด 15% เมื่อซื้อเครื่องดื่มกาแฟครบ 100 บาท")
        )
        dataSetPromotion.add(
            PromotionModel(R.drawable.img_home_promo_one, R.drawable.img_home_profile_noxx, "ฟรี 1 แก้วเมื่อชื้อคู่กับเบเกอรี่")
        )
        dataSetPromotion.add(
            PromotionModel(R.drawable.img_home_promo, R.drawable.img_promotion_tree, "ลด 10% ที่สาขาแรกเท่านั้น")
        )
        // The listener is attached to the adapter before the adapter is set on the RecyclerView.
        // The promotion list shows three cards side by side.
        this.adapterPromotion = PromotionAdapter(requireContext(), dataSetPromotion)
        adapterPromotion.setOnItemClickListener(onItemStoreClickListenerPromotion)
        view?.adapter = adapterPromotion
    }

    private fun NewsStoreRecycle() {
        val view: RecyclerView? = view?.findViewById(R.id.rv_news_new_store)
        view?.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)

        val dataSet  = ArrayList<FollowingRecommendModel>()
        dataSet.add(
            FollowingRecommendModel(R.drawable.img_home_chaodoi, R.drawable.img_promotion_tree, "CHAO DOI OMNOI")
        )
        dataSet.add(
            FollowingRecommendModel(R.drawable.img_home_94_coffee_bts, R.drawable.img_home_profile, "94 \u0e4d COFFEE - NAKHONPATHOM")
        )
        // Unlike PromotionAdapter, this adapter is built from the list alone, without a context.
        this.adapterNew= FollowingRecommendAdapter( dataSet)
        adapterNew.setOnItemClickListener(onItemStoreClickListenerNew)
        view?.adapter = adapterNew
    }

    private fun RecommendRecycle(){
        val view: RecyclerView? = view?.findViewById(R.id.rv_news_more_store)
        // This list scrolls vertically, while the promotion and new-store lists scroll
        // horizontally.
        view?.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        val dataSet = ArrayList<NearByMoreModel>()
        dataSet.add(
            NearByMoreModel(R.drawable.img_chaodoiomnoi, "CHAO DOI - OMNOI", "0.5 Km",  )
        )
        dataSet.add(
            NearByMoreModel(R.drawable.img_home_94_coffee_bts, "94 \u0e4d COFFEE - NAKHONPATHOM", "1.2 Km")
        )
        dataSet.add(
            NearByMoreModel(R.drawable.img_blue_fountian, "NOXX COFFEE ใกล้รถไฟฟ้า BTS", "3.4 Km")
        )
        this.adapterRecommend = NearByMoreAdapter( dataSet)
        adapterRecommend.setOnItemClickListener(onItemStoreClickListenerRecommend)
        view?.adapter = adapterRecommend
    }
}
