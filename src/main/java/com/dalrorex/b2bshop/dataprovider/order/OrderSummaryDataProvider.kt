/*
 * Read-only view of an order for a summary screen. It gives the shipping address, the signer,
 * article rows addressed by position up to articleCount, and the formatted order total.
 */
package com.dalrorex.b2bshop.dataprovider.order

interface OrderSummaryDataProvider {
    fun addressStreet(): String
    fun addressCity(): String
    fun signerName(): String?

    fun articleCount(): Int
    fun articleListHeading(): String
    fun articleImageUrlForPosition(position: Int): String?
    fun articleNameForPosition(position: Int): String
    fun articleSkuForPosition(position: Int): String
    fun articleSizeForPosition(position: Int): String
    fun articleCountForPosition(position: Int): String?
    fun placeholderColorForPosition(position: Int): String?
    fun articleSumForPosition(position: Int): String?

    fun orderTotal(): String
}
