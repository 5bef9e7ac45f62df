/*
 * SelectionLogic uses this contract to report selection events and to ask its adapter to refresh
 * rows; both selection adapters implement it.
 */
package com.dalrorex.b2bshop.adapter

import com.dalrorex.b2bshop.model.view.SelectionViewModel

interface SelectionLogicCallback {
    fun onSelectedItem(viewModel: SelectionViewModel)
    fun onDeselectItem(viewModel: SelectionViewModel)

    fun notifySelectionItemChanged(position: Int)
    fun notifySelectionDataSetChanged()
    fun notifySelectionItemRangeChanged(positionStart: Int, itemCount: Int)
}
