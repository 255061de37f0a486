/*
 * Shows a pageable list of nearby stores for one province and lets the user search it by keyword,
 * switch province, open a store or add a new one. setupView links interactor to presenter and
 * presenter back to this fragment, then reads the arguments and loads page 1. Each result returns
 * through the presenter into responseNearSuccess or responseNearFail. provinceID, the adapter and
 * the endless scroll listener are shared by the first load, keyword searches, province changes and
 * paging, and each of these paths sends provinceID with its request.
 */
package com.pelvobex.aroma.ui.nearby.map.storesearch

import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelvobex.aroma.R
import com.pelvobex.aroma.base.listener.OnItemClickListener
import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.custom.AbstractFragment
import com.pelvobex.aroma.custom.EndlessScrollListener
import com.pelvobex.aroma.custom.RxBus
import com.pelvobex.aroma.model.request.SelectProvinceModel
import com.pelvobex.aroma.model.uimodel.NearBy
import com.pelvobex.aroma.service.ServiceFactory
import com.pelvobex.aroma.ui.nearby.adapter.store.StoreSearchAdapter
import com.pelvobex.aroma.utils.Constants
import com.pelvobex.aroma.utils.KeyboardUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_store_search.*

import timber.log.Timber

class StoreSearchFragment : AbstractFragment(), OnItemClickListener,
    View.OnClickListener, TextView.OnEditorActionListener,
    EndlessScrollListener.OnLoadMoreListener {

    private lateinit var router: StoreSearchRouter
    private lateinit var interactor: StoreSearchInteractor
    private lateinit var storeSearchAdapter: StoreSearchAdapter
    private lateinit var endlessScrollListener: EndlessScrollListener

    /**
     * Province sent with every request; stays 0 when no arguments were given and changes whenever
     * a province arrives on RxBus.
     */
    private var provinceID: Int = 0
    /**
     * Used only as the location label for the first load; a province picked later brings its own
     * name.
     */
    private var provinceName: String = ""

    override fun setLayoutView() = R.layout.activity_store_search

    /**
     * The order matters: presenter and fragment links must exist before any response, arguments
     * must be read before the first request, and the adapter must exist before a response writes
     * into it.
     */
    override fun setupView() {
        endlessScrollListener = EndlessScrollListener()
        val apiService = ServiceFactory().create(requireContext())
        val thisInteractor = StoreSearchInteractor(requireContext(), apiService)
        val thisPresenter = StoreSearchPresenter(requireContext())
        val thisRouter = StoreSearchRouter(requireActivity())

        interactor = thisInteractor
        router = thisRouter
        // Both links are dereferenced with !! when a response comes back, so they have to be set
        // before getNearList runs.
        interactor.presenter = thisPresenter
        thisPresenter.fragment = this

        getProvince()
        setListener()
        setAdapter()
        getNearList(provinceID, provinceName)
    }

    private fun setListener() {
        endlessScrollListener.setOnLoadMoreListener(this)
        edtSearch.setOnEditorActionListener(this)
        imgBack.setOnClickListener(this)
        txtCurrentLocation.setOnClickListener(this)
        rvAddStore.setOnClickListener(this)
    }

    private fun getProvince() {
        arguments?.apply {
            provinceID = getInt(EXTRA_PROVINCE_ID)
            // With no EXTRA_PROVINCE_ID, getInt gives 0; with no EXTRA_LOCATION, the label falls
            // back to the near_by_my_location string.
            provinceName = getString(EXTRA_LOCATION, getString(R.string.near_by_my_location))
        }
    }

    private fun setAdapter() {
        storeSearchAdapter = StoreSearchAdapter()
        storeSearchAdapter.onItemClickListener = this

        rvStore.layoutManager = LinearLayoutManager(rvStore.context, RecyclerView.VERTICAL, false)
        rvStore.adapter = storeSearchAdapter
        rvStore.addOnScrollListener(endlessScrollListener)
        // This progress row stands in for the first page and is cleared by removeAllItems in
        // either response handler.
        storeSearchAdapter.addProgressBarItem()
    }

    /**
     * Always asks for page 1 with an empty keyword and isLoadMore false, so a success replaces
     * whatever the list holds.
     */
    private fun getNearList(provinceID: Int, provinceName: String) {
        txtCurrentLocation.text = provinceName
        endlessScrollListener.resetCount()
        interactor.getNearList(Constants.MY_LATITUDE, Constants.MY_LONGITUDE, "", provinceID, 1, false)
    }

    /**
     * Only NearBy rows open a store; progress and empty rows fall through the when and do nothing.
     */
    override fun onItemClick(items: BaseItem) {
        when(items) {
            is NearBy -> router.goToStoreDetail(items.storeName, items.storeId, items.storeNo)
        }
    }

    /**
     * A first page replaces the list and a later page appends to it; a first page with no stores
     * leaves an empty list with the not-found view hidden.
     */
    fun responseNearSuccess(nearList: List<BaseItem>, isLoadMore: Boolean) {
        incNotFound.visibility = View.GONE
        if (!isLoadMore) storeSearchAdapter.removeAllItems()
        storeSearchAdapter.addItems(nearList)
        storeSearchAdapter.notifyDataSetChanged()
        endlessScrollListener.setIsLoading()
    }

    fun responseNearFail(errorMessage: String, isLoadMore: Boolean) {
        // A failed later page keeps the stores already shown, and the next scroll to the end asks
        // for it again; a failed first page clears the list and shows the empty state.
        if (isLoadMore) return endlessScrollListener.setLoadFailed()
        incNotFound.visibility = View.VISIBLE
        storeSearchAdapter.removeAllItems()
        storeSearchAdapter.addNoItem()
    }

    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.imgBack -> activity?.onBackPressed()
            R.id.txtCurrentLocation -> selectProvince()
            R.id.rvAddStore -> goToAddStore()
        }
    }

    private fun selectProvince() {
        router.selectProvince()
    }

    private fun goToAddStore() = router.goToAddStore()

    /**
     * Returns true only for the search action so the IME consumes it. The keyboard is hidden even
     * when the text is blank, and blank or all-space text leaves the current list untouched.
     */
    override fun onEditorAction(textView: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            val querySearch = edtSearch.text
            KeyboardUtils().hideKeyboard(requireActivity())
            if (!querySearch.isBlank()) getToSearch()
            return true
        }
        return false
    }

    /**
     * Clears the list and shows a progress row first; the page 1, non-load-more request then
     * replaces that row on success.
     */
    private fun getToSearch() {
        storeSearchAdapter.removeAllItems()
        storeSearchAdapter.addProgressBarItem()
        endlessScrollListener.resetCount()
        interactor.getNearList(Constants.MY_LATITUDE, Constants.MY_LONGITUDE, edtSearch.text.toString(), provinceID, 1, false)
    }

    /**
     * The scroll listener's count becomes the page number, so a count of 3 fetches page 3 and
     * appends it.
     */
    override fun onLoadMore(count: Int) {
        storeSearchAdapter.addProgressBarItem()
        // Swap the progress item for the next page after a short delay
        Handler().postDelayed({
            storeSearchAdapter.removeLastItem()
            // Load-more sends the search word, so paging after a search continues its results.
            interactor.getNearList(Constants.MY_LATITUDE, Constants.MY_LONGITUDE, edtSearch.text.toString(), provinceID, count, true)
        }, 1000)
    }

    // Reloads the store list whenever a province is picked elsewhere
    val getSelectProvince: Disposable = RxBus.toObservable(SelectProvinceModel::class)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            {
                // The picked province is kept for later searches and paging.
                provinceID = it.provinceId
                // The reload sends an empty keyword, so picking a province shows its unfiltered
                // first page even if the search box still holds text, which later paging will
                // send.
                getNearList(it.provinceId, it.provinceName)
            },
            { e ->
                e.stackTrace
                Timber.e("getSelectProvince Error : " + e.message)
            }
        )

    override fun onDestroy() {
        // The subscription is made when the fragment object is built, so it is disposed here to
        // stop province events reaching a destroyed view.
        getSelectProvince.dispose()
        super.onDestroy()
    }

    companion object {

        /**
         * Argument keys read back by getProvince.
         */
        const val EXTRA_PROVINCE_ID = "extra_province_id"
        const val EXTRA_LOCATION = "extra_location"

        fun newInstance(provinceID: Int, location: String) : StoreSearchFragment {
            val args = Bundle()
            val fragment = StoreSearchFragment()
            args.putInt(EXTRA_PROVINCE_ID, provinceID)
            args.putString(EXTRA_LOCATION, location)
            fragment.arguments = args
            return fragment
        }

    }

}
