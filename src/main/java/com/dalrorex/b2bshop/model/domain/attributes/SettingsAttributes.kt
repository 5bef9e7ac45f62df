/*
 * Holds dashboard entries and a Config and moves them through an Android Parcel, writing the list
 * first and the Config second.
 */
package com.dalrorex.b2bshop.model.domain.attributes

import android.os.Parcel
import android.os.Parcelable
import com.dalrorex.b2bshop.model.domain.Config
import com.dalrorex.b2bshop.model.domain.Dashboard

class SettingsAttributes() : Parcelable {
    var dashboard: List<Dashboard>? = null
    var config: Config? = null

    constructor(parcel: Parcel) : this() {
        // createTypedArrayList uses Dashboard's companion CREATOR. It pairs with writeTypedList,
        // which records a null list so that null comes back as null, and it must run before the
        // Config read to match the write order.
        dashboard = parcel.createTypedArrayList(Dashboard)
        // readParcelable needs Config's class loader to find its creator, and it yields null when
        // a null config was written.
        config = parcel.readParcelable(Config::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(dashboard)
        parcel.writeParcelable(config, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SettingsAttributes> {
        override fun createFromParcel(parcel: Parcel): SettingsAttributes {
            return SettingsAttributes(parcel)
        }

        override fun newArray(size: Int): Array<SettingsAttributes?> {
            return arrayOfNulls(size)
        }
    }
}
