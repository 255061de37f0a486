/*
 * Holds email, facebookId and lineId; EditProfileModel nests them under its account key.
 */
package com.pelvobex.aroma.model.request

import com.google.gson.annotations.SerializedName

data class EditProfileAccountModel(@SerializedName("email") val email: String,
                                   @SerializedName("facebookId") val facebookId: String,
                                   @SerializedName("lineId") val lineId: String)
