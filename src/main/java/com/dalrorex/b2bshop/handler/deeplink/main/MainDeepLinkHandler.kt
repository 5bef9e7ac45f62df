/*
 * Keeps the most recent deep link URL and passes it unchanged to an optional callback, which
 * navigates to search.
 */
package com.dalrorex.b2bshop.handler.deeplink.main

import com.dalrorex.b2bshop.handler.deeplink.DeepLinkHandler

class MainDeepLinkHandler : DeepLinkHandler {

    var deepLinkUrl: String? = null
    var callback: MainDeepLinkHandlerCallback? = null

    override fun handleDeepLink(deepLinkUrl: String) {
        this.deepLinkUrl = deepLinkUrl
        callback?.navigateToSearch(deepLinkUrl)
    }
}
