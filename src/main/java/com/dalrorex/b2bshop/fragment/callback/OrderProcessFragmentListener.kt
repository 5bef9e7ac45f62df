/*
 * Receives the two order-screen actions: returning to the shop, or retrying the order.
 */
package com.dalrorex.b2bshop.fragment.callback

interface OrderProcessFragmentListener {
    fun onBackToShopClicked()
    fun onRetryOrderClicked()
}
