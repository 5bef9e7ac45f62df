/*
 * Builds a dashboard provider whose list is the leading items, then items set later through
 * updateDynamicViewModel, then the trailing items.
 */
package com.dalrorex.b2bshop.dataprovider.dashboard

import com.dalrorex.b2bshop.model.view.DashboardItemViewModel

object DashboardDataProviderFactory {
    fun createDataProvider(leadingViewModels: List<DashboardItemViewModel>, trailingViewModels: List<DashboardItemViewModel>): DashboardDataProvider {
        return DashboardDataProviderImpl(leadingViewModels, trailingViewModels)
    }
}
