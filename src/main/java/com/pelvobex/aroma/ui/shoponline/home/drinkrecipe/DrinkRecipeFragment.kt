/*
 * Shows drink recipes in a vertical list and opens a recipe's detail on tap. setupView wires the
 * chain by hand: the interactor gets a presenter and the presenter gets this fragment back. The
 * adapter is then attached before the first page is requested, because the presenter's callbacks
 * write into that adapter. Results return through responseDrinkRecip or responseDrinkRecipFail,
 * and onDestroyView clears the interactor.
 */
package com.pelvobex.aroma.ui.shoponline.home.drinkrecipe

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelvobex.aroma.R
import com.pelvobex.aroma.base.listener.OnItemClickListener
import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.custom.AbstractFragment
import com.pelvobex.aroma.model.uimodel.DrinkRecip
import com.pelvobex.aroma.service.ServiceFactory
import com.pelvobex.aroma.ui.shoponline.home.drinkrecipe.adapter.DrinkRecipeMoreAdapter
import com.pelvobex.aroma.utils.SharedPrefUtils
import kotlinx.android.synthetic.main.fragment_layout.view.*

class DrinkRecipeFragment : AbstractFragment(), OnItemClickListener {
    override fun setLayoutView(): Int {
        return R.layout.fragment_layout
    }

    private lateinit var interactor: DrinkRecipeInteractor
    private lateinit var router: DrinkRecipeRouter


    // Needs the fragment's view, so it runs only from setupView. The progress item shows loading
    // until a response clears the list.
    private fun setAdapter() {
        drinkRecipeMoreAdapter = DrinkRecipeMoreAdapter()

        drinkRecipeMoreAdapter.onItemClickListener = this

        val view = getView()!!
        view.rvLayout.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = drinkRecipeMoreAdapter

            drinkRecipeMoreAdapter.addProgressBarItem()
        }
    }

    companion object {
        fun newInstance(): DrinkRecipeFragment {
            return DrinkRecipeFragment().apply { arguments = Bundle() }
        }
    }

    private lateinit var drinkRecipeMoreAdapter: DrinkRecipeMoreAdapter

    override fun setupView() {

        showToolbarBackAndCart(
            SharedPrefUtils(requireContext()).badgeCount
        )
        setTitle(getString(R.string.shop_online_home_drink_recipe))
        val apiService = ServiceFactory().create(requireContext())
        interactor = DrinkRecipeInteractor(
            requireContext(),
            apiService
        )
        val presenter = DrinkRecipePresenter(requireContext())
        router = DrinkRecipeRouter(requireActivity())
        // Both links must be set before getDrinkRecipe runs, because the interactor and presenter
        // dereference them when the result arrives.
        interactor.presenter = presenter
        presenter.fragment = this
        setAdapter()
        getDrinkRecipe()
    }

    private fun getDrinkRecipe() {
        interactor.getDrinkRecipe(1)
    }

    // Only DrinkRecip items navigate, and every other BaseItem type is ignored.
    override fun onItemClick(items: BaseItem) {
        if(items is DrinkRecip) {
            router.goToDrinkRecipeDetail(items.title,items.id)
        }
    }

    fun responseDrinkRecip(drinkRecipList: List<BaseItem>) {
        // Clearing first makes each response replace the list, including the progress item,
        // instead of appending to it.
        drinkRecipeMoreAdapter.removeAllItems()
        drinkRecipeMoreAdapter.addItems(drinkRecipList)
        drinkRecipeMoreAdapter.notifyDataSetChanged()
    }

    fun responseDrinkRecipFail(errorMessage: String) {
        // A failure empties the list and leaves only the no-item row.
        drinkRecipeMoreAdapter.removeAllItems()
        drinkRecipeMoreAdapter.addNoItem()
        drinkRecipeMoreAdapter.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        // Clears the interactor's worker before the base class tears down the view.
        interactor.clear()
        super.onDestroyView()
    }
}
