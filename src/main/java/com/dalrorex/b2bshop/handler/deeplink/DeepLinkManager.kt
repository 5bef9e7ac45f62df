/*
 * Contract for an object that takes and handles a deep link string.
 */
package com.dalrorex.b2bshop.handler.deeplink

interface DeepLinkManager {
    fun manageDeepLink(deeplink: String)
}
