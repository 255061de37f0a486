/*
 * Holds the activity it was built with and defines no routes.
 */
package com.pelvobex.aroma.ui.login.forgotpassword

import android.app.Activity

class ForgotPasswordRouter(val activity: Activity) : ForgotPasswordContract.Router {


}
