/*
 * Receives the selection and deselection events an adapter forwards from its SelectionLogic.
 */
package com.dalrorex.b2bshop.adapter

import com.dalrorex.b2bshop.model.view.SelectionViewModel

interface SelectionViewAdapterCallback {
    fun onSelectedItem(
        viewModel: SelectionViewModel
    )

    fun onDeselectItem(
        viewModel: SelectionViewModel
    )
}
