package com.dalrorex.b2bshop.adapter

import com.dalrorex.b2bshop.model.domain.ProductGroup

/**
 * Receives taps on search result cells. The adapter skips the call when no callback is set.
 */
interface ProductSearchResultAdapterCallback {

    /**
     * Method is called when search result is selected.
     * @param productGroup The selected product. Cannot be null.
     */
    fun onSelected(productGroup: ProductGroup)
}
