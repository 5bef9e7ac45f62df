/*
 * Describes one cart entry's view data: display fields for the whole entry, per-index queries for
 * its products, handlers for amount, removal and size edits, and lookups for sizes and lot
 * contents. Edits are reported through callback.
 */
package com.dalrorex.b2bshop.dataprovider.cart

import com.dalrorex.b2bshop.model.domain.ProductConcrete
import com.dalrorex.b2bshop.model.view.LotContent

/**
 * Provides the data of one product of the shopping cart
 */
interface ShoppingGroupDataProvider {
    /**
     * Set by the consumer to receive edits; the mock group provider drops the notice while it is
     * null.
     */
    var callback: ShoppingGroupDataProviderCallback?

    var productCount: Int
    var discount: String?

    var isRedPrice: Boolean

    var imageUrl: String?
    var placeholderColor: String?
    var name: String?
    var stockKeepingUnit: String?
    var sizeType: String?

    var groupCount: String?
    var groupTotal: String?

    var originalPrice: String?
    var uvp: String?
    var price: String?

    fun productIdForIndex(index: Int): String?

    fun productInfoButtonAvailable(index: Int): Boolean

    fun productAmountForIndex(index: Int): Int?

    fun productQuantityInStockForIndex(index: Int): Int?

    fun productNameForIndex(index: Int): String?

    fun productPriceForIndex(index: Int): String?

    fun onProductAmountChanged(id: String, newValue: Int)

    fun onProductRemoved(id: String)

    fun onProductSizeChanged(fromProductId: String, toProductId: String)

    fun availableSizesFor(productId: String): List<ProductConcrete>?

    fun lotContentsFor(productId: String): List<LotContent>?
}
