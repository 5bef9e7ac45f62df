/*
 * Supplies resource ids for a block screen's icon, texts and optional button.
 */
package com.dalrorex.b2bshop.dataprovider.blockapp

import android.os.Parcelable

interface BlockAppDataProvider : Parcelable {

    fun icon(): Int

    fun title(): Int

    fun description(): Int

    fun buttonText(): Int

    fun hasButton(): Boolean
}
