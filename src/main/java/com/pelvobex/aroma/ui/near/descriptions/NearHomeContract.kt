/*
 * Holds the empty Presenter and View interfaces that NearHomeFragment and NearHomePresenter
 * implement.
 */
package com.pelvobex.aroma.ui.near.descriptions

import com.pelvobex.aroma.base.BasePresenter

class NearHomeContract {
    interface Presenter : BasePresenter {

    }

    interface View {

    }
}
