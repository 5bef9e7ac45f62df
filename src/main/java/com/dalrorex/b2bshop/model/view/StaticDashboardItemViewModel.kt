/*
 * Immutable dashboard tile whose values are fixed at construction, as the factory builds them.
 */
package com.dalrorex.b2bshop.model.view

import android.net.Uri

/**
 * Each constructor parameter directly overrides the matching interface property.
 */
class StaticDashboardItemViewModel(override val itemType: DashboardItemType,
                                   override val itemName: String?,
                                   override val itemSubtitle: String?,
                                   override val imageResource: Int?,
                                   override val imageUri: Uri?,
                                   override val imageColor: String?) : DashboardItemViewModel
