/*
 * Shows a two-column grid of recommended products and opens product detail when one is tapped. The
 * items come from the shared Constants.bestSeller, not from the launching intent. setupView runs
 * initAdapter before setBestSellerList because the adapter is lateinit and must exist before items
 * are added.
 */
package com.pelvobex.aroma.ui.home

import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelvobex.aroma.R
import com.pelvobex.aroma.base.listener.OnItemClickListener
import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.custom.AbstractActivity
import com.pelvobex.aroma.model.uimodel.shoponline.BestSeller
import com.pelvobex.aroma.ui.shoponline.home.adapter.bestseller.BestSellerAdapter
import com.pelvobex.aroma.ui.shoponline.productdetail.ProductDetailActivity
import com.pelvobex.aroma.utils.Constants

class HomeRecommendActivity : AbstractActivity(), OnItemClickListener {

    private lateinit var bestSellerAdapter: BestSellerAdapter

    override fun setupView() {
        showToolBarTitleWithBack("สินค้าแนะนำ")
        initExtra()
        initAdapter()
        setBestSellerList()
    }

    private fun initExtra() {
        val extra = intent
    }


    private fun initAdapter() {
        bestSellerAdapter = BestSellerAdapter()
        bestSellerAdapter.onItemClickListener = this
        findViewById<RecyclerView>(R.id.rvLayout).apply {
            layoutManager = GridLayoutManager(context, 2)
            adapter = bestSellerAdapter
        }
        // This progress placeholder is removed at once by removeAllItems in setBestSellerList,
        // which runs next.
        bestSellerAdapter.addProgressBarItem()
    }

    /**
     * Clearing first leaves only the current contents of Constants.bestSeller, with no
     * placeholder.
     */
    private fun setBestSellerList() {
        bestSellerAdapter.removeAllItems()
        bestSellerAdapter.addItems(Constants.bestSeller)
        bestSellerAdapter.notifyDataSetChanged()
    }

    override fun onItemClick(items: BaseItem) {
        // Only BestSeller items open a screen, and any other BaseItem is ignored; the product id
        // travels under EXTRA_PRODUCT_ID.
        when (items) {
            is BestSeller -> {
                val intent = Intent(this, ProductDetailActivity::class.java)
                intent.putExtra(ProductDetailActivity.EXTRA_PRODUCT_ID, items.id)
                startActivity(intent)
            }
        }
    }

    /**
     * This layout must contain the RecyclerView with id rvLayout that initAdapter looks up.
     */
    override fun setLayoutView(): Int {
        return R.layout.fragment_layout
    }

}
