/*
 * Parcelable customer record with seven nullable strings for identity, company and product line
 * data, plus three Address values for the default, billing and shipping addresses. Strings travel
 * through writeString and readString, and addresses travel as nested Parcelables. The Parcel
 * constructor reads fields in the same sequence writeToParcel writes them, so a new field must go
 * in at the same position in both.
 */
package com.dalrorex.b2bshop.model.domain

import android.os.Parcel
import android.os.Parcelable

class Customer() : Parcelable {
    var id: String? = null
    var customerReference: String? = null
    var context: String? = null
    var company: String? = null
    var contactPerson: String? = null
    var productLineNumber: String? = null
    var productLine: String? = null
    var defaultAddress: Address? = null
    var defaultBillingAddress: Address? = null
    var defaultShippingAddress: Address? = null

    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        customerReference = parcel.readString()
        context = parcel.readString()
        company = parcel.readString()
        contactPerson = parcel.readString()
        productLineNumber = parcel.readString()
        productLine = parcel.readString()
        // The class loader lets readParcelable find Address's CREATOR; an address written as null
        // reads back as null.
        defaultAddress = parcel.readParcelable(Address::class.java.classLoader)
        defaultBillingAddress = parcel.readParcelable(Address::class.java.classLoader)
        defaultShippingAddress = parcel.readParcelable(Address::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(customerReference)
        parcel.writeString(context)
        parcel.writeString(company)
        parcel.writeString(contactPerson)
        parcel.writeString(productLineNumber)
        parcel.writeString(productLine)
        // The incoming flags are passed on unchanged to each nested Address write.
        parcel.writeParcelable(defaultAddress, flags)
        parcel.writeParcelable(defaultBillingAddress, flags)
        parcel.writeParcelable(defaultShippingAddress, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Customer> {
        override fun createFromParcel(parcel: Parcel): Customer {
            return Customer(parcel)
        }

        override fun newArray(size: Int): Array<Customer?> {
            return arrayOfNulls(size)
        }
    }
}
