package com.dalrorex.b2bshop.dataprovider.cart

/**
 * Provides order foot data to the UI
 */
interface ShoppingCartDataProvider {
    /**
     * articleCount and totalSum are display-ready text, while countInShoppingCart stays a plain
     * number.
     */
    var articleCount: String

    var totalSum: String

    var countInShoppingCart: Int

    fun groupDataProviders(): List<ShoppingGroupDataProvider>
}
