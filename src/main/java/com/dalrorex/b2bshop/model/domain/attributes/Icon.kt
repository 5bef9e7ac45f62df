/*
 * Carries four optional display strings for an icon and moves them through an Android Parcel. The
 * Parcel constructor must read url, text, subtext and color in the same order that writeToParcel
 * writes them, because a Parcel is read back by position. CREATOR rebuilds each instance through
 * that constructor.
 */
package com.dalrorex.b2bshop.model.domain.attributes

import android.os.Parcel
import android.os.Parcelable

class Icon() : Parcelable {
    var url: String? = null
    var text: String? = null
    var subtext: String? = null
    var color: String? = null

    constructor(parcel: Parcel) : this() {
        url = parcel.readString()
        text = parcel.readString()
        subtext = parcel.readString()
        color = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(text)
        parcel.writeString(subtext)
        parcel.writeString(color)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Icon> {
        override fun createFromParcel(parcel: Parcel): Icon {
            return Icon(parcel)
        }

        override fun newArray(size: Int): Array<Icon?> {
            return arrayOfNulls(size)
        }
    }
}
