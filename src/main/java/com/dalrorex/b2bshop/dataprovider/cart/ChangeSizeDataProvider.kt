package com.dalrorex.b2bshop.dataprovider.cart

interface ChangeSizeDataProvider {
    /**
     * Valid positions for the methods below run from 0 to sizeCount - 1.
     */
    val sizeCount: Int

    /**
     * Return the product id for the passed index
     */
    fun productIdForSizeAtIndex(position: Int): String

    /**
     * Return the size title for the passed index
     */
    fun sizeTitleForIndex(position: Int): String

    /**
     * Return the stock count for the passed index
     */
    fun stockCountForIndex(position: Int): String
}
