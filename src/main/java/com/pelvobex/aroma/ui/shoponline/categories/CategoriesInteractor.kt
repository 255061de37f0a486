/*
 * Fetches categories from the Firebase Realtime Database node "product_category" and fetches paged
 * product lists through the worker, passing each result to the presenter. The presenter field must
 * be set before either fetch runs, because both callbacks dereference it with !!.
 * getProductCategories keeps the database reference and child listener. clear() uses them to
 * detach that listener, and it also drops pending worker requests.
 */
package com.pelvobex.aroma.ui.shoponline.categories

import android.content.Context
import com.pelvobex.aroma.model.ProductCategoryModel
import com.pelvobex.aroma.service.RetrofitService
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

class CategoriesInteractor(val context: Context, apiServiceAroma: RetrofitService): CategoriesContract.Interactor {
    var presenter: CategoriesPresenter? = null
    private var worker: CategoriesWorker = CategoriesWorker(context, apiServiceAroma)

    private lateinit var database: DatabaseReference
    private var childEventListener: ChildEventListener? = null

    /**
     * Each call registers another child listener and overwrites childEventListener, so clear()
     * detaches only the most recently added one.
     */
    override fun getProductCategories(categoriesId: String) {
        val instance = FirebaseDatabase.getInstance()
        instance.reference.child("product_category").also {
            this.database = it
        }

        database.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
            }

            override fun onCancelled(databaseError: DatabaseError) {

            }
        })

        // onChildAdded fires once per existing child and again for each later addition, so the
        // presenter is called repeatedly, one category at a time, until clear() removes the
        // listener. Changes and removals are ignored.
        childEventListener = database.addChildEventListener(object : ChildEventListener {
            override fun onChildAdded(
                dataSnapshot: DataSnapshot,
                previousChildName: String?
            ) {

                // A null model is skipped, so the presenter sees only children that produced a
                // ProductCategoryModel.
                val model = dataSnapshot.getValue(ProductCategoryModel::class.java)
                model?.let {
                        presenter!!.setCategoriesType(it, categoriesId)
                }


            }

            override fun onChildChanged(
                dataSnapshot: DataSnapshot,
                previousChildName: String?
            ) {

            }

            override fun onChildRemoved(dataSnapshot: DataSnapshot) {

            }

            override fun onChildMoved(
                dataSnapshot: DataSnapshot,
                previousChildName: String?
            ) {

            }

            override fun onCancelled(databaseError: DatabaseError) {

            }
        })
    }

    /**
     * The worker receives the category id and page number; isLoadMore is only captured in the
     * closure so it reaches the presenter alongside the result.
     */
    override fun getProductList(categoriesId: String, page: Int, isLoadMore: Boolean) {

        worker.createCategoriesView(categoriesId, page) { isSuccess, result ->
            presenter!!.setCategoriesView(isSuccess, result, isLoadMore)
        }
    }

    /**
     * The child listener is removed only if getProductCategories registered one. Clearing the
     * worker cancels in-flight product requests, so their callbacks do not reach the presenter.
     */
    fun clear() {
        childEventListener?.let { database.removeEventListener(it) }
        worker.clear()
    }
}
