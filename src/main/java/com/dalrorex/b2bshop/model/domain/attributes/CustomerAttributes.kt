/*
 * Holds a customer list plus currency and pagination strings, which default to empty.
 */
package com.dalrorex.b2bshop.model.domain.attributes

import com.dalrorex.b2bshop.model.domain.Customer

class CustomerAttributes {
    var currency: String = ""
    var pagination: String = ""
    var customers: List<Customer>? = null
}
