/*
 * Pairs a type string with CategoryAttributes; both stay null until filled in.
 */
package com.dalrorex.b2bshop.model.domain.data

import com.dalrorex.b2bshop.model.domain.attributes.CategoryAttributes

class CategoryData {
    var type: String? = null
    var attributes: CategoryAttributes? = null
}
