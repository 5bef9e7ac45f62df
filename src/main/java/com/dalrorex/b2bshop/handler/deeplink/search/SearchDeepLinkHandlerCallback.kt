/*
 * Callback that receives an optional search term, category id and product line id.
 */
package com.dalrorex.b2bshop.handler.deeplink.search

interface SearchDeepLinkHandlerCallback {
    fun executeSearch(productId: String?, categoryId: String?, productLineId: String?)
}
