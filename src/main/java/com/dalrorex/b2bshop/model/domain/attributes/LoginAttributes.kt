/*
 * Holds the tokens, expiry and owner id from a login and moves them through an Android Parcel. The
 * fields are written and read in one fixed order.
 */
package com.dalrorex.b2bshop.model.domain.attributes

import android.os.Parcel
import android.os.Parcelable

class LoginAttributes() : Parcelable {
    var refreshToken: String = ""
    var accessToken: String = ""
    var expiresIn: Int = 0
    var resourceOwnerId: Int? = null

    constructor(parcel: Parcel) : this() {
        // readString may return null, so orEmpty keeps these fields non-null with an empty
        // default.
        refreshToken = parcel.readString().orEmpty()
        accessToken = parcel.readString().orEmpty()
        expiresIn = parcel.readInt()
        // writeValue tags the value with its type, so a null owner id comes back as null. The safe
        // cast also turns any non-Int value into null.
        resourceOwnerId = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(refreshToken)
        parcel.writeString(accessToken)
        parcel.writeInt(expiresIn)
        parcel.writeValue(resourceOwnerId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LoginAttributes> {
        override fun createFromParcel(parcel: Parcel): LoginAttributes {
            return LoginAttributes(parcel)
        }

        override fun newArray(size: Int): Array<LoginAttributes?> {
            return arrayOfNulls(size)
        }
    }
}
