package com.pelvobex.aroma.utils

import android.net.Uri
import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.base.model.BaseItemList
import com.pelvobex.aroma.model.BaseResponse

/**
 * Extension function for converting generic List<T>  to List<BaseItem>
 */
fun <T : BaseItem> List<T>.toBaseItem(): MutableList<BaseItem> {
    // Copies into a new list so a List<T> can be returned as List<BaseItem>.
    val list = mutableListOf<BaseItem>()
    this.forEach {
        list.add(it)
    }
    return list
}

/**
 * Extension function for converting generic BaseResponse to BaseItemList
 */
fun <R : BaseResponse, I : BaseItem> R.toBaseItemList(list: List<I>): BaseItemList {
    // Carries the success flag and error code and message from the response onto the new list.
    val baseItemList = BaseItemList(list.toBaseItem())
    baseItemList.isSuccess = this.isSuccess
    baseItemList.errCode = this.errCode
    baseItemList.errMessage = this.errMessage
    return baseItemList
}


/**
 * Extension String convert to uri
 */
fun String.toUri(): Uri {
    return Uri.parse(this)
}
