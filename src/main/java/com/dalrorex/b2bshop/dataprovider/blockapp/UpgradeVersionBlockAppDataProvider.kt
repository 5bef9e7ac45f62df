/*
 * Provides the upgrade block screen: a fixed icon, title and description, and a button with its
 * own text id. The values round-trip through a Parcel as four ints, written and read in the same
 * order.
 */
package com.dalrorex.b2bshop.dataprovider.blockapp

import android.os.Parcel
import android.os.Parcelable
import com.dalrorex.b2bshop.R

class UpgradeVersionBlockAppDataProvider : BlockAppDataProvider {

    private var icon: Int = R.drawable.ic_app_refresh

    private var title: Int = R.string.block_app_version_title

    private var description: Int = R.string.block_app_version_description

    /**
     * This is the only provider here with its own button text id; the other providers that have a
     * button share the retry id.
     */
    private var buttonText: Int = R.string.block_app_version_button_title

    override fun icon() = icon

    override fun title() = title

    override fun description() = description

    override fun buttonText() = buttonText

    override fun hasButton() = true

    override fun describeContents() = 0

    constructor()

    /**
     * The order matches writeToParcel; a mismatch swaps resource ids silently after restore.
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
     * Parcelable requires a creator under this exact name.
     */
    companion object CREATOR : Parcelable.Creator<UpgradeVersionBlockAppDataProvider> {
        override fun createFromParcel(parcel: Parcel) = UpgradeVersionBlockAppDataProvider(parcel)

        override fun newArray(size: Int): Array<UpgradeVersionBlockAppDataProvider?> = arrayOfNulls(size)
    }
}
