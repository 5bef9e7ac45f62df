/*
 * Builds the fixed dashboard tiles: two leading ones (scan and search) and one trailing legal
 * tile. Each tile gets a localized title from string resources and a drawable icon, with no
 * subtitle, URI or color. Every call creates new objects, and the given Context must be able to
 * resolve those resources.
 */
package com.dalrorex.b2bshop.model.view

import android.content.Context

import com.dalrorex.b2bshop.R

object DashboardItemViewModelFactory {

    fun createLeadingViewModels(context: Context): List<DashboardItemViewModel> = listOf(
            StaticDashboardItemViewModel(DashboardItemType.SCAN,
                    context.getString(R.string.menu_scan),
                    null,
                    R.drawable.ic_barcode,
                    null,
                    null),
            StaticDashboardItemViewModel(DashboardItemType.SEARCH,
                    context.getString(R.string.menu_search),
                    null,
                    R.drawable.ic_search_tab_bar,
                    null,
                    null))

    fun createTrailingViewModels(context: Context): List<DashboardItemViewModel> = listOf(
            StaticDashboardItemViewModel(DashboardItemType.LEGAL,
                    context.getString(R.string.menu_legal),
                    null,
                    R.drawable.ic_legal,
                    null,
                    null))
}
