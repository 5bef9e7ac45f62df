/*
 * Pairs a type string with LoginAttributes and makes the pair Parcelable, so it can be passed in a
 * Bundle or Intent extra.
 */
package com.dalrorex.b2bshop.model.domain.data

import android.os.Parcel
import android.os.Parcelable

import com.dalrorex.b2bshop.model.domain.attributes.LoginAttributes

class LoginData() : Parcelable {
    var type: String? = null
    var attributes: LoginAttributes? = null

    /**
     * Reads type, then attributes, in the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this() {
        type = parcel.readString()
        // Loaded with the class loader of LoginAttributes; a null written by writeToParcel reads
        // back as null.
        attributes = parcel.readParcelable(LoginAttributes::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeParcelable(attributes, flags)
    }

    /**
     * Returns 0, because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The platform looks this object up under the name CREATOR to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<LoginData> {
        override fun createFromParcel(parcel: Parcel): LoginData {
            return LoginData(parcel)
        }

        override fun newArray(size: Int): Array<LoginData?> {
            return arrayOfNulls(size)
        }
    }
}
