/*
 * Provides the server error block screen: a fixed icon, title, message and retry button, exposed
 * through the BlockAppDataProvider getters. Parceling writes the four ids as ints, and the second
 * constructor reads them back.
 */
package com.dalrorex.b2bshop.dataprovider.blockapp

import android.os.Parcel
import android.os.Parcelable
import com.dalrorex.b2bshop.R

class ServerErrorBlockAppDataProvider : BlockAppDataProvider {
    private var icon: Int = R.drawable.ic_server_problem

    private var title: Int = R.string.block_app_server_error_title

    private var description: Int = R.string.block_app_server_error_message

    /**
     * This is the same retry text id that the offline provider uses.
     */
    private var buttonText: Int = R.string.block_app_retry_button_text

    override fun icon() = icon

    override fun title() = title

    override fun description() = description

    override fun buttonText() = buttonText

    override fun hasButton() = true

    override fun describeContents() = 0

    constructor()

    /**
     * Must read in the same order that writeToParcel writes, or the ids end up in the wrong
     * fields.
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
     * Lets Android rebuild this provider from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<ServerErrorBlockAppDataProvider> {
        override fun createFromParcel(parcel: Parcel) = ServerErrorBlockAppDataProvider(parcel)

        override fun newArray(size: Int): Array<ServerErrorBlockAppDataProvider?> = arrayOfNulls(size)
    }
}
