/*
 * Contract a host implements to replace, open and go back from fragments.
 */
package com.pelvobex.aroma.custom.widget

import androidx.fragment.app.Fragment

interface FragmentNavigation {
    fun replace(fragment: Fragment, addToBackStack: Boolean)
    fun navigateBack()
    fun open(fragment: Fragment)
}
