/*
 * Switches the host screen between its store-list tab and map tab.
 */
package com.pelvobex.aroma.ui.nearby.map

interface MapNavigationListener {
    fun goToStoreList()
    fun goToMap()
}
