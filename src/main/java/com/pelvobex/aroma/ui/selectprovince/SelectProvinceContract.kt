/*
 * Declares the province screen's roles: loading the list, reporting a result with success flag,
 * message and provinces, and navigating with a choice.
 */
package com.pelvobex.aroma.ui.selectprovince

import com.pelvobex.aroma.model.servicemodel.ProvinceModel

class SelectProvinceContract {
    interface Interactor {
        fun getProvinceList()
    }

    interface Router {
        fun goToMap(type: Int, provinceId: Int?, provinceName: String?)
    }

    interface Presenter {
        fun setProvinceList(isSuccess: Boolean, errorMessage: String, result:List<ProvinceModel>)
    }
}
