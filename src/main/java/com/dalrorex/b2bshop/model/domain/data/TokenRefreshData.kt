/*
 * Pairs a type string with TokenRefreshAttributes, serialized by an Expose-only Gson and also
 * Parcelable, so one instance can go into JSON or be passed in a Bundle.
 */
package com.dalrorex.b2bshop.model.domain.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.dalrorex.b2bshop.model.domain.attributes.TokenRefreshAttributes

class TokenRefreshData() : Parcelable {
    @Expose
    var type: String? = null
    @Expose
    var attributes: TokenRefreshAttributes? = null

    /**
     * Reads type, then attributes, in the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this() {
        type = parcel.readString()
        // Loaded with the class loader of TokenRefreshAttributes; the read order must match the
        // write order below, or the fields come back swapped or garbled.
        attributes = parcel.readParcelable(TokenRefreshAttributes::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeParcelable(attributes, flags)
    }

    /**
     * Returns 0, because nothing in the parcel is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The platform finds this object by the name CREATOR when it unparcels a TokenRefreshData.
     */
    companion object CREATOR : Parcelable.Creator<TokenRefreshData> {
        override fun createFromParcel(parcel: Parcel): TokenRefreshData {
            return TokenRefreshData(parcel)
        }

        override fun newArray(size: Int): Array<TokenRefreshData?> {
            return arrayOfNulls(size)
        }
    }
}
