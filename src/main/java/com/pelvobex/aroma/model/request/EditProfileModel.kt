/*
 * Combines the account and data parts into one body, mirroring ChangePasswordModel's two-key
 * layout.
 */
package com.pelvobex.aroma.model.request

import com.google.gson.annotations.SerializedName

data class EditProfileModel(@SerializedName("account") val account: EditProfileAccountModel,
                            @SerializedName("data") val data: EditProfileDataModel)
