/*
 * Holds the activity for the add-cart dialog but defines no routing methods.
 */
package com.pelvobex.aroma.dialog.addcard

import android.app.Activity

class AddCartRouter(val activity: Activity): AddCartContract.Router{

}
