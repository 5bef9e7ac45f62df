/*
 * Login response envelope that also implements Parcelable, so it can be written to and rebuilt
 * from an Android Parcel. The parcel constructor and writeToParcel must handle data, links and
 * type in the same order.
 */
package com.dalrorex.b2bshop.model.domain.root

import android.os.Parcel
import android.os.Parcelable

import com.dalrorex.b2bshop.model.domain.Link
import com.dalrorex.b2bshop.model.domain.data.LoginData

class LoginRoot() : DomainRoot<List<LoginData>>(), Parcelable{
    constructor(parcel: Parcel) : this() {
        // readList appends into an existing list, so data needs a fresh list before reading.
        data = ArrayList<LoginData>()
        parcel.readList(data, LoginData::class.java.classLoader)
        links = parcel.readParcelable<Link>(Link::class.java.classLoader)
        type = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeList(data)
        parcel.writeParcelable(links, flags)
        parcel.writeString(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LoginRoot> {
        override fun createFromParcel(parcel: Parcel): LoginRoot {
            return LoginRoot(parcel)
        }

        override fun newArray(size: Int): Array<LoginRoot?> {
            return arrayOfNulls(size)
        }
    }
}
