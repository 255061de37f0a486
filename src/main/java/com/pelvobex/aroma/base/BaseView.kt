/*
 * Contract for views: show a toast from a resource id or text, and expose a Context.
 */
package com.pelvobex.aroma.base

import android.content.Context

/**
 * Base View.
 *
 */
interface BaseView {

    fun showToastMessage(res: Int)
    fun showToastMessage(message: String)
    fun getViewContext(): Context
}
