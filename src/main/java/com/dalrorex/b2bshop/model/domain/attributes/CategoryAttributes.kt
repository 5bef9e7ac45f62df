/*
 * Holds the category and product-line lists that CategoryData carries as its attributes; either
 * list may stay null.
 */
package com.dalrorex.b2bshop.model.domain.attributes

import com.dalrorex.b2bshop.model.domain.Category
import com.dalrorex.b2bshop.model.domain.ProductLine

class CategoryAttributes {
    var categories: List<Category>? = null
    var productLines: List<ProductLine>? = null
}
