/*
 * Gson reads the response's "storelist" array into NearStoreModel entries.
 */
package com.pelvobex.aroma.model.servicemodel

import com.pelvobex.aroma.model.BaseResponse
import com.google.gson.annotations.SerializedName

data class NearListModel(@SerializedName("storelist") val storelist : List<NearStoreModel>): BaseResponse()
