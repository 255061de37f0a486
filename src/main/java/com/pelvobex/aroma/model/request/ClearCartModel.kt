/*
 * Carries a single isClear flag, which defaults to false.
 */
package com.pelvobex.aroma.model.request

data class ClearCartModel(var isClear: Boolean = false)
