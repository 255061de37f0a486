/*
 * Serializes the old and new password under keys oldpassword and newpassword.
 */
package com.pelvobex.aroma.model.request

import com.google.gson.annotations.SerializedName

data class ChangPasswordAccountModel(@SerializedName("oldpassword") val oldpassword: String, @SerializedName("newpassword") val newpassword: String)
