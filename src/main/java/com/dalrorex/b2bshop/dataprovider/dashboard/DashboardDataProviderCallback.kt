/*
 * Receives the DiffUtil result computed after a dashboard provider swaps its dynamic items.
 */
package com.dalrorex.b2bshop.dataprovider.dashboard

import androidx.recyclerview.widget.DiffUtil

interface DashboardDataProviderCallback {
    fun onViewModelsChanged(diffResult: DiffUtil.DiffResult)
}
