/*
 * Gives callers the interface type while hiding which implementation is built from the product
 * group.
 */
package com.dalrorex.b2bshop.dataprovider.productdetails

import com.dalrorex.b2bshop.model.domain.ProductGroup

object ProductDetailsDataProviderFactory {
    fun createProductDetailsDataProvider(productGroup: ProductGroup): ProductDetailsDataProvider {
        return ProductDetailsDataProviderImpl(productGroup)
    }
}
