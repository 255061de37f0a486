/*
 * Parcelable base whose describeContents always returns 0, so implementers supply only
 * writeToParcel.
 */
package com.pelvobex.aroma.utils

import android.os.Parcel
import android.os.Parcelable

interface KParcelable : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int)
}
