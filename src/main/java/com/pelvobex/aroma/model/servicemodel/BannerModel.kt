/*
 * Wraps one banner under the key "banner", adding it to BaseResponse's fields.
 */
package com.pelvobex.aroma.model.servicemodel

import com.pelvobex.aroma.model.BaseResponse
import com.google.gson.annotations.SerializedName

data class BannerModel(@SerializedName("banner") val banner: BannerImageModel) : BaseResponse()
