/*
 * Declares an empty class with no constructor parameters or members.
 */
package com.pelvobex.aroma.ui.shopchaodoi.chaodoiprofile

class ChaodoiProfilePresenter
