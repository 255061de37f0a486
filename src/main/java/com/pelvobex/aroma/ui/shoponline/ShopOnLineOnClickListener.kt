/*
 * Lets hosted screens ask their host to open the Search or Promotion tab.
 */
package com.pelvobex.aroma.ui.shoponline

interface ShopOnLineOnClickListener {
    fun goToTabSearch()
    fun goToTabPromotion()
}
