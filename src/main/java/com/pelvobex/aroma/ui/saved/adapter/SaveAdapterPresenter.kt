/*
 * Load-more presenter for the saved list, built with the adapter it serves.
 */
package com.pelvobex.aroma.ui.saved.adapter

import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapterPresenter

class SaveAdapterPresenter(saveAdapter: SaveAdapter): LoadMoreAdapterPresenter<SaveAdapterContact.Adapter>(saveAdapter), SaveAdapterContact.Presenter
