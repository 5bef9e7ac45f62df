/*
 * Pairs a type string with CustomerAttributes; both stay null until set.
 */
package com.dalrorex.b2bshop.model.domain.data

import com.dalrorex.b2bshop.model.domain.attributes.CustomerAttributes

class CustomerData {
    var type: String? = null
    var attributes: CustomerAttributes? = null
}
