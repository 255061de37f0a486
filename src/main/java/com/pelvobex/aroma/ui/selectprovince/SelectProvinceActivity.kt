/*
 * Shows a list of provinces and reacts to a tap on one. On setup it builds an interactor, a
 * presenter and a router and links them. It then puts a progress row in the list, reads the type
 * from the intent and asks the interactor for provinces. The presenter later calls the success or
 * failure method, and each of these replaces the list contents. A tap passes the province's id and
 * name, with the type, to the router.
 */
package com.pelvobex.aroma.ui.selectprovince

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelvobex.aroma.R
import com.pelvobex.aroma.base.listener.OnItemClickListener
import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.custom.AbstractActivity
import com.pelvobex.aroma.model.servicemodel.ProvinceModel
import com.pelvobex.aroma.service.ServiceFactory
import com.pelvobex.aroma.ui.selectprovince.adapter.SelectProvinceAdapter

class SelectProvinceActivity : AbstractActivity(), OnItemClickListener {

    private var type = 1
    private lateinit var selectProvinceAdapter: SelectProvinceAdapter
    private lateinit var interactor: SelectProvinceInteractor
    private lateinit var router: SelectProvinceRouter

    companion object{
        const val EXTRA_TYPE = "extra_type"
        const val TYPE_NEAR_BY_MAP = 0
    }

    override fun setupView() {
        showToolBarTitleWithBack(getString(R.string.select_province_title))

        val service = ServiceFactory().create(this)
        val activity = this

        // These locals shadow the fields, which the assignments below fill; the presenter must
        // hold the activity before any result arrives, since it calls back through it.
        val interactor = SelectProvinceInteractor(this,service)
        val presenrer = SelectProvincePresenrer(activity)
        val router = SelectProvinceRouter(activity)

        activity.interactor = interactor
        activity.router = router
        interactor.presenter = presenrer
        presenrer.activity = activity

        setAdapter()
        getType()
        getProvince()
    }

    private fun setAdapter() {
        selectProvinceAdapter = SelectProvinceAdapter()
        selectProvinceAdapter.onItemClickListener = this
        val recyclerView = findViewById<RecyclerView>(R.id.rvProvince)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.VERTICAL, false)
        recyclerView.adapter = selectProvinceAdapter
        selectProvinceAdapter.addProgressBarItem()
    }

    private fun getType(){
        // Keeps the default of 1 when the extra is absent, while TYPE_NEAR_BY_MAP is 0.
        intent?.let { type = it.getIntExtra(EXTRA_TYPE, 1)}
    }

    override fun setLayoutView() = R.layout.activity_select_province

    private fun getProvince(){
        interactor.getProvinceList()
    }

    fun responseProvinceFail(){
        // Clears everything shown, including the progress row, before adding the no-item row.
        selectProvinceAdapter.removeAllItems()
        selectProvinceAdapter.addNoItem()
    }

    fun responseProvinceSuccess(it: MutableList<BaseItem>){
        selectProvinceAdapter.removeAllItems()
        selectProvinceAdapter.addItems(it)

        selectProvinceAdapter.notifyDataSetChanged()
    }

    override fun onItemClick(items: BaseItem) {
        if (items is ProvinceModel) with(items){ router.goToMap(this@SelectProvinceActivity.type, provinceId,provinceName) }
    }
}
