/*
 * Supplies fixed cart footer values and a group list made of one anonymous group provider repeated
 * three times. Every field of that group is a preset string or number, and the per-index queries
 * ignore their index except for id, name and price text. Edits on the group are passed to whatever
 * callback was set, with fixed group and abstract ids.
 */
package com.dalrorex.b2bshop.dataprovider.cart

import com.dalrorex.b2bshop.model.domain.ProductConcrete
import com.dalrorex.b2bshop.model.view.LotContent

class MockShoppingCartDataProvider : ShoppingCartDataProvider {
    override var articleCount: String = "17 Artikel"
    override var totalSum: String = "123,45€"
    override var countInShoppingCart: Int = 3

    override fun groupDataProviders(): List<ShoppingGroupDataProvider> {
        // All three list entries share this one object, so setting callback or any field through
        // one entry changes the other two.
        val mockProvider = object : ShoppingGroupDataProvider {
            override var callback: ShoppingGroupDataProviderCallback? = null
            override var productCount: Int = 3
            override var discount: String? = "40%"
            override var imageUrl: String? = "Egal"
            override var placeholderColor: String? = "#AABBCC"
            override var name: String? = "Name"
            override var stockKeepingUnit: String? = "Artikelnummer"
            override var sizeType: String? = "Größe"
            override var groupCount: String? = "Anzahl"
            override var groupTotal: String? = "000,00€"
            override var originalPrice: String? = "00,00€"

            override var uvp: String? = "00,00€"

            override var price: String? = "00,00€"

            override var isRedPrice: Boolean = false

            override fun productIdForIndex(index: Int): String {
                return "$index"
            }

            override fun productInfoButtonAvailable(index: Int): Boolean {
                return true
            }

            override fun productAmountForIndex(index: Int): Int? {
                return 2
            }

            override fun productQuantityInStockForIndex(index: Int): Int? {
                return 5
            }

            override fun productNameForIndex(index: Int): String {
                return "Produkt $index"
            }

            override fun productPriceForIndex(index: Int): String {
                return "$index 00,00€"
            }

            // Ignores id and newValue and reports a product change rather than an amount change,
            // with fixed ids for all four arguments.
            override fun onProductAmountChanged(id: String, newValue: Int) {
                callback?.onProductChanged(
                    "groupId",
                    "abstractId",
                    "fromProductId",
                    "toProductId"
                )
            }

            // Only the concrete id passes through; the group and abstract ids are fixed. Nothing
            // happens while callback is null.
            override fun onProductRemoved(id: String) {
                callback?.onProductRemoved("groupId", "abstractId", id)
            }

            override fun onProductSizeChanged(fromProductId: String, toProductId: String) {
                callback?.onProductChanged(
                    "groupId",
                    "abstractId",
                    fromProductId,
                    toProductId
                )
            }

            // Empty lists, so no sizes or lot contents are offered for any product id.
            override fun availableSizesFor(productId: String): List<ProductConcrete> {
                return listOf()
            }

            override fun lotContentsFor(productId: String): List<LotContent> {
                return listOf()
            }
        }
        return listOf(mockProvider, mockProvider, mockProvider)
    }
}
