/*
 * Read-only dashboard tile contract: texts, optional image resource or URI, color and kind.
 */
package com.dalrorex.b2bshop.model.view

import android.net.Uri

interface DashboardItemViewModel {
    val itemName: String?
    val itemSubtitle: String?
    val imageResource: Int?
    val imageUri: Uri?
    val imageColor: String?
    val itemType: DashboardItemType
}
