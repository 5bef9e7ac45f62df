/*
 * Receives PaginationScrollListener's signal that the next page of items should load.
 */
package com.dalrorex.b2bshop.util.pagination

interface PaginationScrollListenerCallback {
    fun onNextPageShouldBeLoaded()
}
