/*
 * Wraps the member key sent under the JSON key memberKey.
 */
package com.pelvobex.aroma.model.request

import com.google.gson.annotations.SerializedName

data class ChangePasswordDataModel(@SerializedName("memberKey") val memberKey: String)
