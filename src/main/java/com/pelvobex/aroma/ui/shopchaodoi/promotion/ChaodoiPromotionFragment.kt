/*
 * Shows the promotion list screen. setupView sets the title and cart badge, attaches the adapter
 * with a progress row, then builds the presenter and requests promotions. The presenter answers
 * through promotion, which maps each PromotionChaodoiModel to a ShopOnLonePromotion and hands the
 * list to responsePromotion to replace the adapter's contents. Tapping a promotion row opens its
 * detail in WebViewActivity and logs an ad click event. onResume reads the cart badge count again.
 */
package com.pelvobex.aroma.ui.shopchaodoi.promotion

import android.os.Bundle
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelvobex.aroma.R
import com.pelvobex.aroma.base.listener.OnItemClickListener
import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.custom.AbstractFragment
import com.pelvobex.aroma.model.uimodel.shoponline.ShopOnLonePromotion
import com.pelvobex.aroma.ui.shopchaodoi.promotion.adapter.ChaodoiPromotionAdapter
import com.pelvobex.aroma.ui.shopchaodoi.promotion.model.PromotionChaodoiModel
import com.pelvobex.aroma.ui.webview.WebViewActivity
import com.pelvobex.aroma.utils.SharedPrefUtils
import com.pelvobex.aroma.utils.logAdClickEvent

import timber.log.Timber

class ChaodoiPromotionFragment : AbstractFragment(), OnItemClickListener,ChaodoiPromotionContract.View {
    override fun setLayoutView(): Int =
        R.layout.fragmnet_promotion

    lateinit var chaodoipromotionadapter : ChaodoiPromotionAdapter
    lateinit var chaodoipromotionpresenter : ChaodoiPromotionPresenter
    override fun setupView() {
        requireView().findViewById<TextView>(R.id.tvTitle).text = getString(R.string.promotion)
        showToolbarBackAndChaodoiCart(SharedPrefUtils(requireContext()).chaodoibadgeCount)
        // setAdapter must run before the request, since promotion writes into the lateinit
        // chaodoipromotionadapter and would throw if it were still unset.
        setAdapter()

            //get promotion chaodoi
        chaodoipromotionpresenter = ChaodoiPromotionPresenter(requireContext(),this)
        chaodoipromotionpresenter.getPromotionChaodoi()
    }

    private fun setAdapter() {
        chaodoipromotionadapter = ChaodoiPromotionAdapter()
        chaodoipromotionadapter.onItemClickListener = this
        val rvPromotion = requireView().findViewById<RecyclerView>(R.id.rvPromotion)
        rvPromotion.layoutManager = LinearLayoutManager(rvPromotion.context, LinearLayoutManager.VERTICAL, false)
        rvPromotion.adapter = chaodoipromotionadapter
        // This progress row stays until responsePromotion clears it.
        chaodoipromotionadapter.addProgressBarItem()
    }

    override fun onItemClick(items: BaseItem) {
        // Only ShopOnLonePromotion items react to a click; any other BaseItem is ignored.
        val isPromotionItem = items is ShopOnLonePromotion
        if (isPromotionItem) {
            (items as ShopOnLonePromotion).let {
                goToDetailPromotion(it.title , it.detail)
            }
        }
        if (isPromotionItem){
           "DetailPromotionChaodoi".logAdClickEvent(requireContext())
        }
    }

    private fun goToDetailPromotion(title : String, detail : String){
        WebViewActivity().startActivity(requireActivity(), title , detail,true)
    }

    /**
     * Clearing first drops the progress row and any earlier results, so an empty list leaves an
     * empty screen and repeated calls replace rather than append.
     */
    fun responsePromotion(result: MutableList<BaseItem>) {
        chaodoipromotionadapter.removeAllItems()
        chaodoipromotionadapter.addItems(result)
        chaodoipromotionadapter.notifyDataSetChanged()
    }
    override fun onResume() {
        super.onResume()
        showToolbarBackAndChaodoiCart(SharedPrefUtils(requireContext()).chaodoibadgeCount)
    }

    companion object {
        fun newInstance(): ChaodoiPromotionFragment {
            return ChaodoiPromotionFragment().apply {
                arguments = Bundle()
            }
        }
    }

    override fun promotion(chaodoiprpomotion: List<PromotionChaodoiModel>) {
        Timber.e("promotion chaodoi $chaodoiprpomotion")
        val data: MutableList<BaseItem> = ArrayList()
                chaodoiprpomotion.forEach {
                    // Each field is unwrapped with !!, so a null id, cover, title or detail throws
                    // instead of skipping that entry.
                    data.add(
                        ShopOnLonePromotion(
                            it.chaodoi_promotion_id!!.toInt(),
                            it.chaodoi_cover!!, it.chaodoi_title!!, it.chaodoi_detail!!)
                    )

                }
        responsePromotion(data)
            }

}
