/*
 * Holds the search result groups in a mutable list and serves them by position.
 */
package com.dalrorex.b2bshop.dataprovider.productsearch

import com.dalrorex.b2bshop.model.domain.ProductGroup

class ProductSearchResultDataProviderImpl : ProductSearchResultDataProvider {

    override var dataSource: MutableList<ProductGroup> = mutableListOf()

    override fun size() = dataSource.size

    override fun searchResultFor(position: Int): ProductGroup? {
        // Negative positions, positions past the end and any position on an empty list give null
        // instead of throwing.
        return if (position in dataSource.indices) {
            dataSource[position]
        } else null
    }
}
