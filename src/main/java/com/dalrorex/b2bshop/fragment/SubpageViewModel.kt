/*
 * Holds the three optional strings a subpage displays. It implements Parcelable so it can travel
 * in a fragment argument Bundle. The parcel constructor reads title, text and buttonText in the
 * same order writeToParcel writes them. CREATOR is the object Android uses to rebuild instances
 * from a Parcel.
 */
package com.dalrorex.b2bshop.fragment

import android.os.Parcel
import android.os.Parcelable

data class SubpageViewModel(
        val title: String? = null,
        val text: String? = null,
        val buttonText: String? = null) : Parcelable {

    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    // Written in the same order the parcel constructor reads the values
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(text)
        parcel.writeString(buttonText)
    }

    override fun describeContents(): Int {
        // This is 0 because only strings are written and no file descriptors.
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SubpageViewModel> {
        override fun createFromParcel(parcel: Parcel): SubpageViewModel {
            return SubpageViewModel(parcel)
        }

        override fun newArray(size: Int): Array<SubpageViewModel?> {
            return arrayOfNulls(size)
        }
    }
}
