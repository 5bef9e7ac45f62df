/*
 * Bundles the current customer, settings and authentication provider into one Parcelable object
 * that can be passed between Android components.
 */
package com.dalrorex.b2bshop.model.workflow

import android.os.Parcel
import android.os.Parcelable
import com.dalrorex.b2bshop.authentication.AuthenticationProvider
import com.dalrorex.b2bshop.model.domain.Customer
import com.dalrorex.b2bshop.model.domain.attributes.SettingsAttributes

class WorkflowContext() : Parcelable {

    var currentCustomer: Customer? = null
    var settings: SettingsAttributes? = null
    var authenticationProvider: AuthenticationProvider? = null

    /**
     * Reads the fields in the same order writeToParcel writes them, so changing one order without
     * the other would restore values into the wrong fields.
     */
    constructor(parcel: Parcel) : this() {
        currentCustomer = parcel.readParcelable(Customer::class.java.classLoader)
        settings = parcel.readParcelable(SettingsAttributes::class.java.classLoader)
        authenticationProvider =
            parcel.readParcelable(AuthenticationProvider::class.java.classLoader)
    }

    /**
     * Any field may be null, because writeParcelable records a null that readParcelable returns as
     * null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(currentCustomer, flags)
        parcel.writeParcelable(settings, flags)
        parcel.writeParcelable(authenticationProvider, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this companion by the name CREATOR when unparceling, and newArray returns
     * an array of nulls of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<WorkflowContext> {
        override fun createFromParcel(parcel: Parcel): WorkflowContext {
            return WorkflowContext(parcel)
        }

        override fun newArray(size: Int): Array<WorkflowContext?> {
            return arrayOfNulls(size)
        }
    }
}
