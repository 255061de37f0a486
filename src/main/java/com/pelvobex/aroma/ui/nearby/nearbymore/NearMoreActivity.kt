/*
 * Shows a paged list of stores near the fixed coordinates in Constants, with the reverse-geocoded
 * address above the list. setupView builds the chain: the activity asks the interactor for a page,
 * and the interactor's callback reaches the presenter. The presenter maps the result to NearBy
 * items and calls back responseNearSuccess or responseNearFail. Page 1 is requested at the end of
 * setup. Later pages come from EndlessScrollListener through onLoadMore with isLoadMore true, so
 * their results append instead of replacing the list.
 */
package com.pelvobex.aroma.ui.nearby.nearbymore

import android.location.Address
import android.location.Geocoder
import android.os.Handler
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelvobex.aroma.R
import com.pelvobex.aroma.base.listener.OnItemClickListener
import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.custom.AbstractActivity
import com.pelvobex.aroma.custom.EndlessScrollListener
import com.pelvobex.aroma.model.uimodel.NearBy
import com.pelvobex.aroma.service.ServiceFactory
import com.pelvobex.aroma.ui.nearby.adapter.store.StoreSearchAdapter
import com.pelvobex.aroma.utils.Constants.MY_LATITUDE
import com.pelvobex.aroma.utils.Constants.MY_LONGITUDE
import timber.log.Timber
import java.io.IOException
import java.util.Locale

class NearMoreActivity : AbstractActivity(), OnItemClickListener,
        EndlessScrollListener.OnLoadMoreListener {
    private lateinit var interactor: NearMoreInteractor
    private lateinit var router: NearMoreRouter
    private lateinit var storeSearchAdapter: StoreSearchAdapter
    var geocoder: Geocoder? = null
    var addresses: List<Address>? = null
    private lateinit var endlessScrollListener: EndlessScrollListener
    override fun setLayoutView(): Int = R.layout.activity_store_near_by_more

    override fun setupView() {
        val searchTitle = getString(R.string.home_store_near_by)
        showToolBarTitleWithBackAndImageSearchRight(searchTitle,onClickSearchListener)
        endlessScrollListener = EndlessScrollListener()
        val serviceFactory = ServiceFactory()
        val apiService = serviceFactory.create(this)
        this.interactor = NearMoreInteractor(this, apiService)
        val presenter = NearMorePresenter(this)
        this.router = NearMoreRouter(this)
        // Both links must exist before getNearList below, because the interactor's callback
        // dereferences presenter with !! and the presenter does the same with activity.
        this.interactor.presenter = presenter
        presenter.activity = this
        setListener()
        getLocationName()
        // The adapter must be set up before the first request, since both response handlers use
        // the lateinit storeSearchAdapter. The progress row it starts with is cleared by the first
        // successful response.
        setAdapter()
        getNearList()
    }

    private fun setListener() {
        endlessScrollListener.setOnLoadMoreListener(this)
    }

    private fun getLocationName() {
        geocoder = Geocoder(this, Locale.getDefault())
        Timber.e("addresses before >> $geocoder")
        // Geocoding runs on the main thread during setup, and the coordinate constants must parse
        // as doubles or this throws. Without a network or geocoder service there is no address.
        addresses = try {
            geocoder!!.getFromLocation(
                    MY_LATITUDE.toDouble(),
                    MY_LONGITUDE.toDouble(),1
            )
        } catch (e: IOException) {
            null
        }
        // The text is null when geocoding threw or found nothing; otherwise only the first address
        // line of the single requested match is shown.
        val address = addresses?.firstOrNull()?.getAddressLine(0)
        val txtAddress = findViewById<TextView>(R.id.txtAddress)
        txtAddress.text = address
    }
    /**
     * The toolbar's search icon leaves this list for the map tab screen.
     */
    private val onClickSearchListener = View.OnClickListener {
        router.goToStore()
    }
    private fun setAdapter() {
        storeSearchAdapter = StoreSearchAdapter().apply {
            onItemClickListener = this@NearMoreActivity
        }
        findViewById<RecyclerView>(R.id.recyclerViewNearByMore).apply {
            layoutManager =
                    LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = storeSearchAdapter
            addOnScrollListener(endlessScrollListener)
            storeSearchAdapter.addProgressBarItem()
        }
    }

    private fun getNearList() {
        // First page: empty store keyword, province 0, page 1, and isLoadMore false so the result
        // replaces whatever the adapter holds.
        interactor.getNearList(MY_LATITUDE, MY_LONGITUDE, "", 0, 1, false)
    }

    fun responseNearSuccess(nearList: List<BaseItem>, loadMore: Boolean) {
        // A first page clears everything, including the initial progress row, before adding; later
        // pages are appended below the existing stores. An empty first page therefore leaves a
        // blank list, not the empty-state row.
        if (!loadMore) {
            storeSearchAdapter.removeAllItems()
        }
        storeSearchAdapter.addItems(nearList)
        storeSearchAdapter.notifyDataSetChanged()
        endlessScrollListener.setIsLoading()
    }

    fun responseNearFail(errorMessage: String, loadMore: Boolean) {
        // A failed later page keeps the stores already shown, and the next scroll to the end asks
        // for it again; a failed first page leaves only the empty-state row.
        if (loadMore) return endlessScrollListener.setLoadFailed()
        storeSearchAdapter.removeAllItems()
        storeSearchAdapter.addNoItem()
    }

    /**
     * The scroll listener passes the number of the next page (2, 3, ...) as the page argument.
     */
    override fun onLoadMore(page: Int) {
        storeSearchAdapter.addProgressBarItem()
        // The main-thread Handler delays the request by 1000 ms. For example, reaching the end of
        // page 1 shows a spinner row, and about a second later page 2 is fetched and appended.
        Handler().postDelayed({
            // The progress row added just above is dropped before the request.
            storeSearchAdapter.removeLastItem()
            interactor.getNearList(MY_LATITUDE, MY_LONGITUDE, "", 0, page, true)
        }, 1000)
    }

    override fun onItemClick(items: BaseItem) {
        // Clicks on any other kind of BaseItem do nothing.
        if (items is NearBy) {
            router.goToStoreDetail(items.storeName, items.storeId,items.storeNo)
        }
    }
}
