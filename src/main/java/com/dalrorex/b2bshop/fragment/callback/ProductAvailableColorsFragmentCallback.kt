/*
 * Receives the id of the color cell the user clicked.
 */
package com.dalrorex.b2bshop.fragment.callback

interface ProductAvailableColorsFragmentCallback {
    fun onClickColorCell(availableColorId: String)
}
