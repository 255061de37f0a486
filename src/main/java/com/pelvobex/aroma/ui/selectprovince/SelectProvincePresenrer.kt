/*
 * Turns the province result into list items and calls back into the activity, which must be
 * assigned first.
 */
package com.pelvobex.aroma.ui.selectprovince

import android.content.Context

import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.model.servicemodel.ProvinceModel

class SelectProvincePresenrer(val context: Context) : SelectProvinceContract.Presenter {
    var activity: SelectProvinceActivity? = null

    override fun setProvinceList(isSuccess: Boolean, errorMessage: String, result:List<ProvinceModel>) {
        // A successful but empty result takes the failure branch, so the screen shows its no-item
        // row.
        if (isSuccess && result.size > 0) {
            val model: MutableList<BaseItem> = mutableListOf()
            result.forEach {
                model.add(ProvinceModel(it.provinceId, it.provinceName))
            }

            activity!!.responseProvinceSuccess(model)
        } else {
            activity!!.responseProvinceFail()
        }
    }
}
