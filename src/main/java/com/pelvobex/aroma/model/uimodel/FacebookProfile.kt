/*
 * Gson fills each var by its SerializedName key, so first_name and last_name land in firstName and
 * lastName; all default to empty strings.
 */
package com.pelvobex.aroma.model.uimodel

import com.google.gson.annotations.SerializedName

data class FacebookProfile(
    @SerializedName("id") var id: String ="",
    @SerializedName("email") var email: String ="",
    @SerializedName("first_name") var firstName: String ="",
    @SerializedName("last_name") var lastName: String ="",
    @SerializedName("gender") var gender: String ="",
    @SerializedName("birthday") var birthday: String =""
)
