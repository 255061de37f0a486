/*
 * Pairs a presenter entry point, getchaodoiorder, with a view callback, chaodoiproduct, that
 * receives a list of ChaodoiOrderModel.
 */
package com.pelvobex.aroma.ui.shopchaodoi.searchproduct

import com.pelvobex.aroma.ui.shopchaodoi.home.model.ChaodoiOrderModel

class ChaodoiSearchProductContract {
    interface View {
        fun chaodoiproduct(chaodoi_all: List<ChaodoiOrderModel>)
    }

    interface Presenter {
        fun getchaodoiorder()
    }
}
