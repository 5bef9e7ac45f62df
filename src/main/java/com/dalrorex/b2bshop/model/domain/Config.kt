/*
 * Parcelable holder for two optional Long settings, a retry interval and a cart time to live. Both
 * are written with writeValue and read back with readValue, which keeps null distinct from a
 * number, and the read order must match the write order.
 */
package com.dalrorex.b2bshop.model.domain

import android.os.Parcel
import android.os.Parcelable

class Config() : Parcelable {
    var retryInterval: Long? = null
    var cartTimeToLive: Long? = null

    constructor(parcel: Parcel) : this() {
        // as? Long turns a value of an unexpected type into null instead of throwing.
        retryInterval = parcel.readValue(Long::class.java.classLoader) as? Long
        cartTimeToLive = parcel.readValue(Long::class.java.classLoader) as? Long
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(retryInterval)
        parcel.writeValue(cartTimeToLive)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Config> {
        override fun createFromParcel(parcel: Parcel): Config {
            return Config(parcel)
        }

        override fun newArray(size: Int): Array<Config?> {
            return arrayOfNulls(size)
        }
    }
}
