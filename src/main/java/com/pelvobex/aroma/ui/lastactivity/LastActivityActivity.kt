/*
 * Screen that shows a vertical list. setupView builds the interactor, presenter and router, links
 * the presenter to the interactor and this activity, and then attaches a LastActivityAdapter.
 */
package com.pelvobex.aroma.ui.lastactivity

import androidx.recyclerview.widget.LinearLayoutManager
import com.pelvobex.aroma.R
import com.pelvobex.aroma.custom.AbstractActivity
import com.pelvobex.aroma.ui.lastactivity.adapter.LastActivityAdapter
import kotlinx.android.synthetic.main.activity_recycleview.*

class LastActivityActivity : AbstractActivity() {

    private lateinit var router: LastActivityRouter
    private lateinit var interactor: LastActivityInteractor

    override fun setLayoutView(): Int {
        return R.layout.activity_recycleview
    }

    override fun setupView() {
        showToolBarTitleWithBack(getString(R.string.last_activity))

        interactor = LastActivityInteractor(this)
        val presenter = LastActivityPresenter(this)
        router = LastActivityRouter(this)
        // The interactor must already exist before its presenter field can be assigned.
        interactor.presenter = presenter
        presenter.setActivity(this)

        setAdapter()
    }

    private lateinit var lastActivityAdapter: LastActivityAdapter
    private fun setAdapter() {
        lastActivityAdapter = LastActivityAdapter()
        rvList.layoutManager = LinearLayoutManager(
            rvList.context,
            LinearLayoutManager.VERTICAL, false
        )
        rvList.adapter = lastActivityAdapter
        // Nothing is loaded into the list here, so the addNoItem call is all it gets on setup.
        lastActivityAdapter.addNoItem()
    }
}
