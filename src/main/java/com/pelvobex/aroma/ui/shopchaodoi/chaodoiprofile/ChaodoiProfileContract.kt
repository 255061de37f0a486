/*
 * Declares an empty class with no members or behavior.
 */
package com.pelvobex.aroma.ui.shopchaodoi.chaodoiprofile

class ChaodoiProfileContract {
}
