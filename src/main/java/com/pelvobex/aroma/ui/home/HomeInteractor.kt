/*
 * Loads the home screen's data from two sources and hands each result to the presenter.
 * getHomeFirebase subscribes to the product_home node of the Firebase Realtime Database and turns
 * each child into one or more models by its key: a banner, a category list, a menu list, a
 * recommend list or a chao_doi model. getHome asks HomeWorker for the web-service home page.
 * presenter is lateinit, and the child listener stays attached until removeHomeFirebase or another
 * getHomeFirebase call removes it.
 */
package com.pelvobex.aroma.ui.home

import android.content.Context
import com.pelvobex.aroma.model.servicemodel.ShopOnlineBannerListModel
import com.pelvobex.aroma.model.servicemodel.ShopOnlineBestSellerListModel
import com.pelvobex.aroma.model.servicemodel.ShopOnlineCategoriesListModel
import com.pelvobex.aroma.model.uimodel.CategoryFirebaseModel
import com.pelvobex.aroma.model.uimodel.CategoryMainFirebaseModel
import com.pelvobex.aroma.model.uimodel.ChaoDoiFirebaseModel
import com.pelvobex.aroma.model.uimodel.ImageFirebase
import com.pelvobex.aroma.model.uimodel.RecommendFirebaseModel
import com.pelvobex.aroma.service.RetrofitService
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import timber.log.Timber

class HomeInteractor(
    val context: Context, apiServiceAroma: RetrofitService,
    apiService: RetrofitService
) : HomeContract.Interactor {


    /**
     * Both Retrofit services are passed straight to the worker, and this class keeps no other
     * reference to them.
     */
    private val worker = HomeWorker(
        context,
        apiServiceAroma,
        apiService
    )

    /**
     * Assigned only in getHomeFirebase; removeHomeFirebase reads it only once childListener is
     * non-null, which means it was already set.
     */
    private lateinit var database: DatabaseReference
    private var childListener: ChildEventListener? = null

    lateinit var presenter: HomePresenter

    override fun getHomeFirebase() {
        // Reassigned on every call; the child listener of an earlier call is removed first, so
        // calling twice does not deliver every child twice.
        removeHomeFirebase()
        database = FirebaseDatabase.getInstance().reference
            .child("product_home")

        database.addListenerForSingleValueEvent(object : ValueEventListener{
            override fun onCancelled(error: DatabaseError) {

            }

            override fun onDataChange(snapshot: DataSnapshot) {

            }

        })

        // Firebase calls onChildAdded once for each child already under product_home and again for
        // each child added later, on the main thread.
        childListener = database.addChildEventListener(object : ChildEventListener {
            override fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?) {

                // Each child of product_home is routed to the presenter by its key
                try {

                    // Keys are matched with contains and the checks are not exclusive, so a key
                    // such as category_menu would pass both the category and menu branches and
                    // send two lists.
                    if (snapshot.key!!.contains("banner")) {

                        // banner and chao_doi children map to a single object, while category,
                        // menu and recommend children are parents whose own children become the
                        // list entries.
                        val item: ImageFirebase? = snapshot.getValue(ImageFirebase::class.java)
                        presenter.setBannerFirebase(item!!)
                    }

                    if (snapshot.key!!.contains("category")) {

                        val items: MutableList<CategoryFirebaseModel> =
                            mutableListOf()

                        // Entries are converted in order; a null entry value makes the !! throw,
                        // so no list at all is sent for this key.
                        snapshot.children.forEach {
                            val item: CategoryFirebaseModel = it.getValue(
                                CategoryFirebaseModel::class.java
                            )!!
                            items.add(item)
                        }

                        presenter.setCategory(items)
                    }

                    if (snapshot.key!!.contains("menu")) {

                        val items: MutableList<CategoryMainFirebaseModel> = mutableListOf()

                        snapshot.children.forEach {
                            val item: CategoryMainFirebaseModel = it.getValue(
                                CategoryMainFirebaseModel::class.java
                            )!!
                            items.add(item)
                        }

                        presenter.setCategoryHomeMain(items)

                    }

                    if (snapshot.key!!.contains("recommend")) {
                        val items: MutableList<RecommendFirebaseModel> = mutableListOf()
                        snapshot.let {
                            it.children.forEach {
                                val item: RecommendFirebaseModel = it.getValue(
                                    RecommendFirebaseModel::class.java
                                )!!
                                items.add(item)
                            }
                        }

                        presenter.setRecommend(items)

                    }

                    if (snapshot.key!!.contains("chao_doi")) {
                        val item: ChaoDoiFirebaseModel? =
                            snapshot.getValue(ChaoDoiFirebaseModel::class.java)
                        presenter.setChaoDoi(item!!)
                    }

                } catch (e: Exception) {
                    // Any failure ends handling of this child here, including a null key, a null
                    // value, a failed conversion or an unassigned presenter. Branches already
                    // passed have reached the presenter, and later children are still delivered.
                    e.localizedMessage
                    Timber.e("error -> $e")
                }

            }

            override fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?) {

            }

            override fun onChildRemoved(snapshot: DataSnapshot) {
            }

            override fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?) {

            }

            override fun onCancelled(error: DatabaseError) {
            }
        })
    }

    override fun getBannerFirebase() {
    }

    /** Removes the child listener of getHomeFirebase, so it no longer holds or feeds the presenter. */
    fun removeHomeFirebase() {
        // Before the first getHomeFirebase childListener is null, so the lateinit database is
        // never read while unassigned.
        childListener?.let { database.removeEventListener(it) }
    }


    /**
     * The callback first shows the progress indicator and then passes the result on; setHome hides
     * the indicator again only when isSuccess is true. An unassigned presenter throws here,
     * outside any catch.
     */
    override fun getHome() {
        worker.createHomePage { isSuccess: Boolean, banner: List<ShopOnlineBannerListModel>?, bestSeller: List<ShopOnlineBestSellerListModel>?, categories: List<ShopOnlineCategoriesListModel>? ->

            presenter.showProgress(true)
            presenter.setHome(isSuccess, banner, bestSeller, categories)

        }
    }


}
