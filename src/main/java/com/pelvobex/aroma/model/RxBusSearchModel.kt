/*
 * Pairs a search flag with its key; defaults are false and empty.
 */
package com.pelvobex.aroma.model

data class RxBusSearchModel( var isSearch: Boolean = false ,var key : String = "")
