/*
 * Binds the lowercase "storelist" key to camelCase storeList, a list of RecomentStoreModel, on top
 * of BaseResponse.
 */
package com.pelvobex.aroma.model.servicemodel

import com.pelvobex.aroma.model.BaseResponse
import com.google.gson.annotations.SerializedName

data class StoreListModel(
    @SerializedName("storelist")
    val storeList: List<RecomentStoreModel>
) : BaseResponse()
