/*
 * Holds one quantity range and its percentage as nullable integers.
 */
package com.dalrorex.b2bshop.model.domain

class DiscountTier {
    var quantityFrom: Int? = null
    var quantityTo: Int? = null
    var discountPercentage: Int? = null
}
