/*
 * Mutable, all-nullable display state for one color variant of a product, filled field by field.
 */
package com.dalrorex.b2bshop.model.view

class ProductAvailableColorsViewModel{
    var id: String? = null
    var colorNumberText: String? = null
    var isColorDiscounted: Boolean?=null
    var discountText: String? = null
    var placeholderColor: String?=null
    var totalStockText: String? = null
    var imageUrl: String? = null
}
