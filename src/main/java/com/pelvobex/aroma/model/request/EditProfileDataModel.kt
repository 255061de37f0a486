/*
 * Holds memberKey, name, birthday and phonenumber as strings nested under EditProfileModel's data
 * key; no format is checked here.
 */
package com.pelvobex.aroma.model.request

import com.google.gson.annotations.SerializedName

data class EditProfileDataModel(@SerializedName("memberKey") val memberKey: String,
                                @SerializedName("name") val name: String,
                                @SerializedName("birthday") val birthday: String,
                                @SerializedName("phonenumber") val phonenumber: String)
