/*
 * Declares a single callback, onPageHome, for implementers to supply.
 */
package com.pelvobex.aroma.ui.near

interface ButtomNavigationListener {
    fun onPageHome();
}
