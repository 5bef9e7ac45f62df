/*
 * Holds three nullable strings and lets Android carry them in a Parcel between components.
 */
package com.dalrorex.b2bshop.model.domain

import android.os.Parcel
import android.os.Parcelable

class Subpage() : Parcelable {
    var title: String? = null
    var text: String? = null
    var linkText: String? = null

    /**
     * Reads title, text and linkText in the order writeToParcel writes them; changing only one
     * side swaps the values.
     */
    constructor(parcel: Parcel) : this() {
        title = parcel.readString()
        text = parcel.readString()
        linkText = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(text)
        parcel.writeString(linkText)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this companion under the name CREATOR to recreate Subpage objects and
     * arrays.
     */
    companion object CREATOR : Parcelable.Creator<Subpage> {
        override fun createFromParcel(parcel: Parcel): Subpage {
            return Subpage(parcel)
        }

        override fun newArray(size: Int): Array<Subpage?> {
            return arrayOfNulls(size)
        }
    }
}
