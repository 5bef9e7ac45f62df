package com.dalrorex.b2bshop.adapter

/**
 * Receives the adapter position of the tapped color cell.
 */
interface AvailableColorsAdapterCallback {
    fun onClickColorCell(position: Int)
}
