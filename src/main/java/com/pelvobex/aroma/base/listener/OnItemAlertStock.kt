/*
 * Callback interface whose single onItemClick takes no arguments, so no item is passed.
 */
package com.pelvobex.aroma.base.listener

interface OnItemAlertStock {
    fun onItemClick()
}
