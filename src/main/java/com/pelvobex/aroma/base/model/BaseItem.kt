package com.pelvobex.aroma.base.model

import android.os.Parcel
import android.os.Parcelable

import com.pelvobex.aroma.base.adapter.BaseItemType
import com.pelvobex.aroma.utils.KParcelable

/**
 * type is the adapter view type; it defaults to 0, and some subclasses fix it at 1, 2 or 3.
 */
open class BaseItem(
    val type: Int = BaseItemType.TYPE_ITEM
) : KParcelable {

    /**
     * CREATOR always rebuilds a plain BaseItem, so subclass identity and extra fields are lost
     * unless the subclass supplies its own.
     */
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BaseItem> = object : Parcelable.Creator<BaseItem> {
            override fun createFromParcel(source: Parcel): BaseItem = BaseItem(source)
            override fun newArray(size: Int): Array<BaseItem?> = arrayOfNulls(size)
        }
    }

    /**
     * Reads back only the single int written by writeToParcel; the two must stay in the same
     * order.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
    }
}
