/*
 * Parses a deep link URL into parameters. It reads the search term, category and product line
 * under keys supplied by Logic.webServiceConstantsProvider and hands all three to an optional
 * search callback.
 */
package com.dalrorex.b2bshop.handler.deeplink.search

import com.dalrorex.b2bshop.Logic
import com.dalrorex.b2bshop.handler.deeplink.DeepLinkHandler
import com.dalrorex.b2bshop.util.deeplink.DeepLinkUrlParser

class ProductSearchDeepLinkHandler : DeepLinkHandler {

    var callback: SearchDeepLinkHandlerCallback? = null

    override fun handleDeepLink(deepLinkUrl: String) {
        val parameters = DeepLinkUrlParser.getParameters(deepLinkUrl)
        val searchTerm = parameters[Logic.webServiceConstantsProvider.queryParameterQ]
        val category = parameters[Logic.webServiceConstantsProvider.queryParameterCategory]
        val productLine = parameters[Logic.webServiceConstantsProvider.queryParameterProductLine]
        // If no callback is set, the parsed values are discarded.
        callback?.executeSearch(searchTerm, category, productLine)
    }
}
