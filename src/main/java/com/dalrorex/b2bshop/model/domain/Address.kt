/*
 * Parcelable holder for a street address with four nullable text fields. The Parcel constructor
 * reads the fields in exactly the order writeToParcel writes them. Adding or reordering a field
 * means changing both places; otherwise values land in the wrong fields.
 */
package com.dalrorex.b2bshop.model.domain

import android.os.Parcel
import android.os.Parcelable

class Address() : Parcelable {
    var street: String? = null
    var streetNumber: String? = null
    var zipCode: String? = null
    var city: String? = null

    constructor(parcel: Parcel) : this() {
        street = parcel.readString()
        streetNumber = parcel.readString()
        zipCode = parcel.readString()
        city = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(street)
        parcel.writeString(streetNumber)
        parcel.writeString(zipCode)
        parcel.writeString(city)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Address> {
        override fun createFromParcel(parcel: Parcel): Address {
            return Address(parcel)
        }

        override fun newArray(size: Int): Array<Address?> {
            return arrayOfNulls(size)
        }
    }
}
