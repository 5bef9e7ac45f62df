/*
 * Callback that receives a deep link string and navigates to search.
 */
package com.dalrorex.b2bshop.handler.deeplink.main

interface MainDeepLinkHandlerCallback {
    fun navigateToSearch(deepLink: String)
}
