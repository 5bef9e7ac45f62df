/*
 * Describes a media item by its url and MIME type, both nullable, and moves them through an
 * Android Parcel. The Parcel constructor reads url and then mimeType, matching writeToParcel;
 * changing either order would swap the two values.
 */
package com.dalrorex.b2bshop.model.domain.attributes

import android.os.Parcel
import android.os.Parcelable

class Media() : Parcelable{
    var url: String? = null
    var mimeType: String? = null

    constructor(parcel: Parcel) : this() {
        url = parcel.readString()
        mimeType = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(mimeType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Media> {
        override fun createFromParcel(parcel: Parcel): Media {
            return Media(parcel)
        }

        override fun newArray(size: Int): Array<Media?> {
            return arrayOfNulls(size)
        }
    }
}
