/*
 * Pairs a type string with ProductGroupSearchAttributes; both stay null until filled in.
 */
package com.dalrorex.b2bshop.model.domain.data

import com.dalrorex.b2bshop.model.domain.attributes.ProductGroupSearchAttributes

class ProductGroupSearchData {
    var type: String? = null
    var attributes: ProductGroupSearchAttributes? = null
}
