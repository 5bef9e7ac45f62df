/*
 * Receives cart cell events from the adapter: button taps pass the bound holder, while stepper
 * changes pass the product id and the new amount.
 */
package com.dalrorex.b2bshop.adapter

interface ShoppingCartGroupRecyclerViewCallback {
    fun onInfoButtonClicked(viewHolder: ShoppingCartGroupRecyclerViewAdapter.ViewHolder)
    fun onEditButtonClicked(viewHolder: ShoppingCartGroupRecyclerViewAdapter.ViewHolder)
    fun onRemoveButtonClicked(viewHolder: ShoppingCartGroupRecyclerViewAdapter.ViewHolder)
    fun onAmountChanged(productId: String, newValue: Int)
}
