/*
 * Holds a refresh token to send and the tokens and expiry that come back for it, and can travel
 * through an Android Parcel. When Gson honours @Expose, only refreshToken is serialized into a
 * request; the other fields are only filled when reading a response.
 */
package com.dalrorex.b2bshop.model.domain.attributes

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose

class TokenRefreshAttributes() : Parcelable {
    @Expose
    var refreshToken: String = ""
    @Expose(serialize = false)
    var accessToken: String = ""
    @Expose(serialize = false)
    var expiresIn: Int = 0
    @Expose(serialize = false)
    var resourceOwnerId: Int? = null

    /**
     * Builds a request body; the other fields keep their defaults of empty, zero and null.
     */
    constructor(refreshToken: String) : this() {
        this.refreshToken = refreshToken
    }

    constructor(parcel: Parcel) : this() {
        refreshToken = parcel.readString().orEmpty()
        accessToken = parcel.readString().orEmpty()
        expiresIn = parcel.readInt()
        // The type-tagged readValue lets a null owner id survive the round trip, and the safe cast
        // turns any non-Int value into null.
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

    companion object CREATOR : Parcelable.Creator<TokenRefreshAttributes> {
        override fun createFromParcel(parcel: Parcel): TokenRefreshAttributes {
            return TokenRefreshAttributes(parcel)
        }

        override fun newArray(size: Int): Array<TokenRefreshAttributes?> {
            return arrayOfNulls(size)
        }
    }
}
