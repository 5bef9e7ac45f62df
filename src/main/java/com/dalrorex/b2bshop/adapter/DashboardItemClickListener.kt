package com.dalrorex.b2bshop.adapter

import com.dalrorex.b2bshop.model.view.DashboardItemViewModel

/**
 * Receives the view model of the dashboard card that was tapped.
 */
interface DashboardItemClickListener {
    fun onDashboardItemClicked(item: DashboardItemViewModel)
}
