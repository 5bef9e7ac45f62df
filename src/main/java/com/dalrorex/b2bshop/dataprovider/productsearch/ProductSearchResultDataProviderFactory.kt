package com.dalrorex.b2bshop.dataprovider.productsearch

object ProductSearchResultDataProviderFactory {

    /**
     * Factory method responsible for returning proper implementation of ProductSearchResultDataProvider interface.
     */
    fun createProductSearchResultDataProvider(): ProductSearchResultDataProvider {
        // Always returns a new provider with an empty dataSource, which callers fill themselves.
        return ProductSearchResultDataProviderImpl()
    }
}
