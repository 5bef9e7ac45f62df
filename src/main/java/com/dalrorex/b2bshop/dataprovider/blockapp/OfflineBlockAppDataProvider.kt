/*
 * Provides the offline block screen with an icon, title, description and a retry button. Its four
 * ids are written to a Parcel as ints and read back by the second constructor.
 */
package com.dalrorex.b2bshop.dataprovider.blockapp

import android.os.Parcel
import android.os.Parcelable
import com.dalrorex.b2bshop.R

class OfflineBlockAppDataProvider : BlockAppDataProvider {

    private var icon: Int = R.drawable.ic_internet_connection

    private var title: Int = R.string.block_app_offline_title

    private var description: Int = R.string.block_app_offline_description

    private var buttonText: Int = R.string.block_app_retry_button_text

    override fun icon() = icon

    override fun title() = title

    override fun description() = description

    override fun buttonText() = buttonText

    /**
     * This value is constant and not parceled: only the four ids travel through writeToParcel.
     */
    override fun hasButton() = true

    override fun describeContents() = 0

    constructor()

    /**
     * Field order must match writeToParcel: icon, title, description, buttonText.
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
     * Named CREATOR as Parcelable requires; newArray returns an array of nulls.
     */
    companion object CREATOR : Parcelable.Creator<OfflineBlockAppDataProvider> {
        override fun createFromParcel(parcel: Parcel) = OfflineBlockAppDataProvider(parcel)

        override fun newArray(size: Int): Array<OfflineBlockAppDataProvider?> = arrayOfNulls(size)
    }

}
