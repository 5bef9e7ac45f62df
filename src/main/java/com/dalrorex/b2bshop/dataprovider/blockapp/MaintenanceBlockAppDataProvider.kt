/*
 * Provides the maintenance block screen: a fixed icon, title and description, and no button. The
 * ids are held in vars so that the parcel constructor can overwrite them with the values that were
 * written.
 */
package com.dalrorex.b2bshop.dataprovider.blockapp

import android.os.Parcel
import android.os.Parcelable
import com.dalrorex.b2bshop.R

class MaintenanceBlockAppDataProvider : BlockAppDataProvider {

    private var icon: Int = R.drawable.ic_app_service

    private var title: Int = R.string.block_app_maintenance_title

    private var description: Int = R.string.block_app_maintenance_description

    /**
     * Zero stands for no resource here; it goes with hasButton returning false.
     */
    private var buttonText: Int = 0

    override fun icon() = icon

    override fun title() = title

    override fun description() = description

    override fun buttonText() = buttonText

    override fun hasButton() = false

    override fun describeContents() = 0

    constructor()

    /**
     * Reads in the exact order writeToParcel writes; changing the order on either side swaps the
     * ids when the object is restored.
     */
    constructor(parcel: Parcel) : this() {
        this.icon = parcel.readInt()
        this.title = parcel.readInt()
        this.description = parcel.readInt()
        this.buttonText = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(icon)
        parcel.writeInt(title)
        parcel.writeInt(description)
        parcel.writeInt(buttonText)
    }

    /**
     * Parcelable requires this CREATOR to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<MaintenanceBlockAppDataProvider> {
        override fun createFromParcel(parcel: Parcel) = MaintenanceBlockAppDataProvider(parcel)

        override fun newArray(size: Int): Array<MaintenanceBlockAppDataProvider?> = arrayOfNulls(size)
    }
}
