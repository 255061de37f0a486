/*
 * Keeps the host activity for the saved screen and declares no routes.
 */
package com.pelvobex.aroma.ui.saved

import android.app.Activity

class SavedRouter(val activity: Activity) : SavedContract.Router {


}
