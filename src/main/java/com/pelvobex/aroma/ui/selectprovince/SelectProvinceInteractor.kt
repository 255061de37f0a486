/*
 * Starts the province request through a worker it owns and forwards the worker's callback
 * unchanged to the presenter, which must be set first or the non-null assertion throws.
 */
package com.pelvobex.aroma.ui.selectprovince

import android.content.Context

import com.pelvobex.aroma.service.RetrofitService

class SelectProvinceInteractor(val context: Context, apiService: RetrofitService) : SelectProvinceContract.Interactor {
    private val worker = SelectProvinceWorker(context, apiService)
    var presenter: SelectProvincePresenrer? = null

    override fun getProvinceList() =
            worker.createProvince { isSuccess, errorMessage, model ->
                presenter!!.setProvinceList(isSuccess, errorMessage, model)
            }
}
