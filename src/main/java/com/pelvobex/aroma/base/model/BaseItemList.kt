/*
 * Response wrapper holding a list of BaseItem, with data-class value equality.
 */
package com.pelvobex.aroma.base.model

import com.pelvobex.aroma.model.BaseResponse

data class BaseItemList(val baseItemList: List<BaseItem>) : BaseResponse()
