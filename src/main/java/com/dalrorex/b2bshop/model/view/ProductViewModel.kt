/*
 * Display state for one product keyed by a required id; amount starts at zero.
 */
package com.dalrorex.b2bshop.model.view

class ProductViewModel(var id: String) {
    var productType: ProductType? = null
    var redPrice: String? = null
    var blackPrice: String? = null
    var title: String? = null
    var subtitle: String? = null
    var lotContents: Array<LotContent>? = null
    var amount: Int = 0
}
