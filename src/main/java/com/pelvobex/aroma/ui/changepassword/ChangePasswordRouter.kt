/*
 * Holds the activity but adds no navigation, as the Router contract declares no methods.
 */
package com.pelvobex.aroma.ui.changepassword

import android.app.Activity

class ChangePasswordRouter(val activity: Activity): ChangePasswordContract.Router {
}
