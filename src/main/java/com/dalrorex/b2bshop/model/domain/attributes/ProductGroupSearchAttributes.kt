/*
 * Holds a product group search result: the matching groups, categories and discounts, a currency
 * string that defaults to empty, and an optional Pagination object.
 */
package com.dalrorex.b2bshop.model.domain.attributes

import com.dalrorex.b2bshop.model.Pagination
import com.dalrorex.b2bshop.model.domain.Category
import com.dalrorex.b2bshop.model.domain.Discount
import com.dalrorex.b2bshop.model.domain.ProductGroup

class ProductGroupSearchAttributes {
    var currency: String = ""
    var paginationObject: Pagination? = null
    var products: List<ProductGroup>? = null
    var categories: List<Category>? = null
    var discounts: List<Discount>? = null
}
