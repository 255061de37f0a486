/*
 * Declares the edit-profile router, which holds only the activity it was built with.
 */
package com.pelvobex.aroma.ui.editprofile

import android.app.Activity

class EditProfileRouter(val activity: Activity) : EditProfileContract.Router
