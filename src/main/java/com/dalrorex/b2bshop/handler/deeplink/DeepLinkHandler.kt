/*
 * Contract for an object that acts on a deep link URL string.
 */
package com.dalrorex.b2bshop.handler.deeplink

interface DeepLinkHandler {
    fun handleDeepLink(deepLinkUrl: String)
}
