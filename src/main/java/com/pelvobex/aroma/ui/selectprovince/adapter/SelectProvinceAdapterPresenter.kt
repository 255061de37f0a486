/*
 * Presenter for the province list that takes all its behaviour from the load-more presenter, with
 * the concrete adapter as its Adapter.
 */
package com.pelvobex.aroma.ui.selectprovince.adapter

import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapterPresenter

class SelectProvinceAdapterPresenter(selectProvinceAdapter: SelectProvinceAdapter) : LoadMoreAdapterPresenter<SelectProvinceAdapterContract.Adapter>(selectProvinceAdapter),
    SelectProvinceAdapterContract.Presenter
