/*
 * Nests the password pair under account and the member key under data.
 */
package com.pelvobex.aroma.model.request

import com.google.gson.annotations.SerializedName

data class ChangePasswordModel(@SerializedName("account") val account: ChangPasswordAccountModel
                               , @SerializedName("data") val data: ChangePasswordDataModel)
