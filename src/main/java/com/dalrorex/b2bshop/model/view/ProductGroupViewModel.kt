/*
 * A titled group of product view models, tagged with how they are grouped.
 */
package com.dalrorex.b2bshop.model.view

class ProductGroupViewModel {
    var productGroupType: ProductGroupType? = null
    var groupTitle: String? = null
    var groupSubtitle: String? = null
    var productViewModels: List<ProductViewModel>? = null
}
