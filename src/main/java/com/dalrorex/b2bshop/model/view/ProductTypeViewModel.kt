/*
 * Totals and titles for one product type, with its products split into display groups.
 */
package com.dalrorex.b2bshop.model.view

class ProductTypeViewModel {
    var productType: ProductType? = null
    var totalPrice: Int? = null
    var articleCount: Int? = null
    var redPrice: String? = null
    var blackPrice: String? = null
    var title: String? = null
    var subtitle: String? = null
    var groupViewModels: List<ProductGroupViewModel>? = null
}
