/*
 * Keeps the Activity it was built with and defines no navigation.
 */
package com.pelvobex.aroma.ui.lastactivity

import android.app.Activity

class LastActivityRouter(val activity : Activity): LastActivityContract.Router  {
}
