/*
 * Lets a child screen ask the hosting activity to switch to the search tab.
 */
package com.pelvobex.aroma.ui.shopchaodoi

interface ShopChaodoiOnClickListener {
    fun goToTabSearch()
}
