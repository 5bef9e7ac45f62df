/*
 * Holds one nullable string that Gson reads from the JSON key self, and lets Android pass it
 * between components as a Parcelable.
 */
package com.dalrorex.b2bshop.model.domain

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Link() : Parcelable {
    @SerializedName("self")
    var selfReference: String? = null

    /**
     * Reads back the single string that writeToParcel writes.
     */
    constructor(parcel: Parcel) : this() {
        selfReference = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(selfReference)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this companion by the name CREATOR to rebuild Link objects and arrays.
     */
    companion object CREATOR : Parcelable.Creator<Link> {
        override fun createFromParcel(parcel: Parcel): Link = Link(parcel)
        override fun newArray(size: Int): Array<Link?> = arrayOfNulls(size)
    }
}
