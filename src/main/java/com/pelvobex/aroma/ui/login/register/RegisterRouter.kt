/*
 * Declares the register screen's router over an Activity, with no members.
 */
package com.pelvobex.aroma.ui.login.register

import android.app.Activity

class RegisterRouter(val activity: Activity):RegisterContract.Router
