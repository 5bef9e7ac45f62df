/*
 * Display-ready texts for a product header. Every field, including prices and stock, is a nullable
 * string, so any formatting happens before the values are set.
 */
package com.dalrorex.b2bshop.model.view

class ProductHeaderViewModel {

    var productName: String? = null
    var collection: String? = null
    var colorName: String? = null
    var stockKeepingUnit: String? = null
    var price: String? = null
    var uvp: String? = null
    var season: String? = null
    var colorNumber: String? = null
    var originalPrice: String? = null
    var totalStock: String? = null
    var placeholderColor: String? = null

    var imageLabel: String? = null
    var detailsLabel: String? = null
    var imageUrl: String? = null
}
