/*
 * Read-only text fields for a product details screen, each optional.
 */
package com.dalrorex.b2bshop.dataprovider.productdetails

interface ProductDetailsDataProvider {
    fun materialAndCareHints(): String?
    fun features(): String?
    fun articleDescription(): String?
    fun articleNumber(): String?
    fun articleName(): String?
}
