/*
 * Token refresh envelope holding one TokenRefreshData, parcelable so it can be written to and
 * rebuilt from a Parcel.
 */
package com.dalrorex.b2bshop.model.domain.root

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.dalrorex.b2bshop.model.domain.data.TokenRefreshData

class TokenRefresh(): Parcelable{
    @Expose
    var data: TokenRefreshData? = null

    constructor(parcel: Parcel) : this() {
        // Mirrors writeToParcel: a null data is written as null and read back as null.
        data = parcel.readParcelable<TokenRefreshData>(TokenRefreshData::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(data, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * CREATOR lets the Parcel framework rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<TokenRefresh> {
        override fun createFromParcel(parcel: Parcel): TokenRefresh {
            return TokenRefresh(parcel)
        }

        override fun newArray(size: Int): Array<TokenRefresh?> {
            return arrayOfNulls(size)
        }
    }
}
