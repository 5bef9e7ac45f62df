/*
 * Contract for a position-indexed dashboard list: per-position getters return null where no item
 * exists, and updateDynamicViewModel replaces the middle items and reports the change through
 * callback.
 */
package com.dalrorex.b2bshop.dataprovider.dashboard

import android.net.Uri
import com.dalrorex.b2bshop.model.view.DashboardItemViewModel

interface DashboardDataProvider {
    var callback: DashboardDataProviderCallback?

    fun count(): Int
    fun getTitleAtPosition(position: Int): String?
    fun getSubtitleAtPosition(position: Int): String?
    fun getImageDrawableAtPosition(position: Int): Int?
    fun getImageUriAtPosition(position: Int): Uri?
    fun getImageColorAtPosition(position: Int): Int?
    fun getViewModelAtPosition(position: Int): DashboardItemViewModel?
    fun updateDynamicViewModel(viewModel: List<DashboardItemViewModel>)
    fun getPlaceholderImage(): Int
}
