package com.dalrorex.b2bshop.dataprovider.productsearch

import com.dalrorex.b2bshop.model.domain.ProductGroup

/**
 * Data provider responsible for providing data source for product search result.
 * Currently only groups will be represented directly - all variants should display the same product data.
 */
interface ProductSearchResultDataProvider {

    /**
     * Data provider is basically responsible only for providing valid answer to size() and searchResultFor(int position) with proper position index.
     */
    var dataSource: MutableList<ProductGroup>

    /**
     * Number of positions accepted by searchResultFor. Valid positions run from 0 to size() - 1,
     * so an empty source gives 0.
     */
    fun size(): Int

    /**
     * Method responsible for returning proper search result for view cell.
     * Returns null if the position is out of range.
     */
    fun searchResultFor(position: Int): ProductGroup?
}
