/*
 * Parcelable dashboard entry that is also a DashboardItemViewModel. Its icon, subpage, deep link
 * and media are parcelled in a fixed order that both the constructor and writeToParcel follow. The
 * view-model properties are computed from the icon on every read, the item type is always DYNAMIC,
 * and no local image resource is supplied. A null icon makes the name, subtitle, image URI and
 * color all null.
 */
package com.dalrorex.b2bshop.model.domain

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import com.dalrorex.b2bshop.model.domain.attributes.Icon
import com.dalrorex.b2bshop.model.domain.attributes.Media
import com.dalrorex.b2bshop.model.view.DashboardItemType
import com.dalrorex.b2bshop.model.view.DashboardItemViewModel

class Dashboard() : Parcelable, DashboardItemViewModel {

    var icon: Icon? = null
    var subpage: Subpage? = null
    var deepLink: String? = null
    var media: Media? = null

    constructor(parcel: Parcel) : this() {
        icon = parcel.readParcelable(Icon::class.java.classLoader)
        subpage = parcel.readParcelable(Subpage::class.java.classLoader)
        deepLink = parcel.readString()
        media = parcel.readParcelable(Media::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(icon, flags)
        parcel.writeParcelable(subpage, flags)
        parcel.writeString(deepLink)
        parcel.writeParcelable(media, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    override val itemName: String? get() {
        return icon?.text
    }

    override val itemType: DashboardItemType get() {
        return DashboardItemType.DYNAMIC
    }

    override val itemSubtitle: String? get() {
        return icon?.subtext
    }

    override val imageResource: Int? get() {
        // Always null; the only image this entry supplies comes through imageUri.
        return null
    }

    override val imageUri: Uri? get() {
        // Uri.parse does not validate its input, so an icon url such as "not a uri" still yields a
        // Uri object; only a null url gives null.
        return icon?.url?.let { Uri.parse(it) }
    }

    override val imageColor: String? get() {
        return icon?.color
    }

    companion object CREATOR : Parcelable.Creator<Dashboard> {
        override fun createFromParcel(parcel: Parcel): Dashboard {
            return Dashboard(parcel)
        }

        override fun newArray(size: Int): Array<Dashboard?> {
            return arrayOfNulls(size)
        }
    }
}
