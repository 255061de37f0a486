/*
 * Fills one vertical RecyclerView with ListSaveModel rows chosen by a type string. setupView sets
 * the toolbar title and animation, then passes "nearby", which builds two hardcoded rows into a
 * ListSaveAdapter. The types "shoponline" and "chaodoi" instead hand a one-row list to a
 * ListSaveShopAdapter. Both paths write to the same recyclerViewListSave view, and tapping a row
 * in the nearby list opens WebViewNocolorActivity.
 */
package com.pelvobex.aroma.ui.myprofile.listsave

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelvobex.aroma.R
import com.pelvobex.aroma.custom.AbstractActivity
import com.pelvobex.aroma.mymodel.profile.informationperson.ListSaveModel
import com.pelvobex.aroma.ui.myprofile.adapter.ListSaveAdapter
import com.pelvobex.aroma.ui.myprofile.adapter.ListSaveShopAdapter
import com.pelvobex.aroma.ui.webview.WebViewNocolorActivity

class ListSaveActivity : AbstractActivity() {
    override fun setupView() {
        showToolBarTitleWithBack(getString(R.string.profile_saved_list_title))
        setAnimation()
        // Its one caller is the profile tab of the nearby screen (NearActivity).
        getTypeUser("nearby")
    }

    /**
     * A string matching none of the three values leaves the list with no layout manager and no
     * adapter, so nothing is drawn.
     */
    private fun getTypeUser(id:String){

        if (id=="nearby"){
            ListSaveMoreRecycle()

        } else if (id=="shoponline" || id=="chaodoi" ) {
            var listsave:ArrayList<ListSaveModel> = ListSaveShopOnline()
            ListSaveMoreShopOnline(listsave)

        }
    }

    /**
     * Assigned only in ListSaveMoreRecycle; reading it before that path has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapterlistsave : ListSaveAdapter
    /**
     * Safe calls on the view mean a layout without recyclerViewListSave skips the view setup
     * rather than crashing, while the adapter is still built and assigned.
     */
    private fun ListSaveMoreRecycle() {
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerViewListSave)
        recyclerView?.run {
            layoutManager =
                LinearLayoutManager(
                    this@ListSaveActivity,
                    LinearLayoutManager.VERTICAL,
                    false
                )
        }

        var listsave: ArrayList<ListSaveModel> = ArrayList()
        listsave.add(ListSaveModel(R.drawable.img_chaodoiomnoi,"CHAO DOI - OMINOI","0.5 km",0))
        listsave.add(ListSaveModel(R.drawable.img_map,"94 ํ COFFEE - NAKHONPATHOM","1.2 km",0))

        adapterlistsave = ListSaveAdapter(listsave)
        adapterlistsave.setOnItemClickListener(onItemClickListener)
        recyclerView?.adapter = adapterlistsave
    }

    private fun ListSaveMoreShopOnline(resoure:ArrayList<ListSaveModel>) {

        // The list is handed over through the Listsave property after construction rather than as
        // a constructor argument.
        val adapterlistsaveshop  = ListSaveShopAdapter(this)
        adapterlistsaveshop.Listsave = resoure
        findViewById<RecyclerView>(R.id.recyclerViewListSave).layoutManager = LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
        findViewById<RecyclerView>(R.id.recyclerViewListSave).adapter = adapterlistsaveshop

    }

    private fun ListSaveShopOnline():ArrayList<ListSaveModel>{
        var listsave: ArrayList<ListSaveModel> = ArrayList()
        listsave.add(ListSaveModel(R.drawable.img_new_blog,"CHITE CHOCOLATE CARAMEL T","",0))

        return listsave
    }


    private val onItemClickListener = object : ListSaveAdapter.OnItemClickListener {
        // The clicked row is ignored: every row opens the same screen with the extra "key" set to
        // "ReviewWebview".
        override fun onItemClicked(listsave : ListSaveModel) {
            val i = Intent(this@ListSaveActivity, WebViewNocolorActivity::class.java)
            i.putExtra("key", "ReviewWebview")
            startActivity(i)
        }
    }


    override fun setLayoutView(): Int = R.layout.activity_profile_saved_list

}
