@file:JvmName("MainActivityKt")

package com.pelvobex.aroma.ui.main

/**
 * Request code for the Play Store update flow started from MainActivity.
 */
const val MY_REQUEST_CODE = 101
