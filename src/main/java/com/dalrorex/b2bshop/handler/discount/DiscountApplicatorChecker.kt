/*
 * Contract for tracking a quantity per discount id and testing whether a discount tier applies to
 * that quantity.
 */
package com.dalrorex.b2bshop.handler.discount

import com.dalrorex.b2bshop.model.domain.DiscountTier

interface DiscountApplicatorChecker {
    fun adjustQuantity(discountId: Int, difference: Int)
    fun resetQuantities()
    fun isDiscountTierApplicable(discountId: Int, discountTier: DiscountTier):Boolean
}
