/*
 * Describes one nearby store as a list item that can be carried in a Parcel.
 */
package com.pelvobex.aroma.model.uimodel

import android.os.Parcelable
import com.pelvobex.aroma.base.model.BaseItem
import kotlinx.android.parcel.Parcelize

@Parcelize
data class NearBy (var storeId: Int, var cover: String, var storeName: String, var avgRate: Int, var totalReview: Int, var distance: String,
                   var open: String, var tel: String, var latitude: String, var longitude: String, var storeNo: String) : BaseItem(),
    Parcelable
