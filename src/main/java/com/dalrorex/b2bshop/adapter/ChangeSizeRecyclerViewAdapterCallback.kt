package com.dalrorex.b2bshop.adapter

/**
 * Receives the product id that belongs to the tapped size.
 */
interface ChangeSizeRecyclerViewAdapterCallback {
    fun onSizeChangedTo(toProductId: String)
}
