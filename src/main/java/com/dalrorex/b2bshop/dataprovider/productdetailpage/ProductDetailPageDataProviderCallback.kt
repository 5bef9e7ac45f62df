/*
 * Lets a provider tell the page to refresh or reset what it shows.
 */
package com.dalrorex.b2bshop.dataprovider.productdetailpage

interface ProductDetailPageDataProviderCallback {
    fun updateUI()
    fun resetUI()
}
