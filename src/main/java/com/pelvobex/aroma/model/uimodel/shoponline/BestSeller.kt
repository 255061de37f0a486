/*
 * A best-selling product record that Android can carry in a Parcel: writeToParcel writes the four
 * strings, and Creator reads them back in the same order.
 */
package com.pelvobex.aroma.model.uimodel.shoponline

import android.os.Parcel
import android.os.Parcelable

import com.pelvobex.aroma.base.model.BaseItem

data class BestSeller(
    var id: String,
    var name: String,
    var price: String,
    var image: String
): BaseItem(), Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(price)
        parcel.writeString(image)
    }

    /**
     * Returns 0 because only strings are written and no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<BestSeller> {
        override fun createFromParcel(parcel: Parcel): BestSeller {
            // The reads must follow the write order: id, name, price, image. A null string becomes
            // empty.
            return BestSeller(
                parcel.readString().orEmpty(),
                parcel.readString().orEmpty(),
                parcel.readString().orEmpty(),
                parcel.readString().orEmpty())
        }

        override fun newArray(size: Int): Array<BestSeller?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BestSeller> = Creator()
    }
}
