/*
 * Keeps the context and view given by the fragment and implements start and stop with empty
 * bodies. Its private createResourceBanner builds the same three banner models, with ids 0 to 2,
 * as the fragment's createResourceBanner.
 */
package com.pelvobex.aroma.ui.near.descriptions

import android.content.Context

import com.pelvobex.aroma.R
import com.pelvobex.aroma.mymodel.home.banner.BannerModel

import java.util.ArrayList

class NearHomePresenter(val context: Context,val view: NearHomeContract.View) : NearHomeContract.Presenter {


    override fun start() {
    }

    override fun stop() {
    }

    private fun createResourceBanner(): ArrayList<BannerModel> {
        val listBanner = arrayListOf<BannerModel>()
        listBanner.add(BannerModel(0, R.drawable.imv_coffee_banner_one))
        listBanner.add(BannerModel(1, R.drawable.imv_coffee_banner_two))
        listBanner.add(BannerModel(2, R.drawable.imv_coffee_banner_tree))

        return listBanner

    }

}
