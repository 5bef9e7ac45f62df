/*
 * Keeps a running quantity per discount id in the map given at construction and tests tier ranges
 * against it. Adjustments add signed differences, a reset swaps in a fresh empty map, and the tier
 * check compares the stored quantity with the tier's bounds.
 */
package com.dalrorex.b2bshop.handler.discount

import com.dalrorex.b2bshop.model.domain.DiscountTier
import kotlin.math.max

class DiscountApplicatorCheckerImpl(private var quantityForDiscountMap: MutableMap<Int, Int>) : DiscountApplicatorChecker {


    override fun adjustQuantity(discountId: Int, difference: Int) {
        val quantity = quantityForDiscountMap[discountId]
        if (quantity != null) {
            quantityForDiscountMap[discountId] = quantity + difference
        } else {
            // Only the first adjustment for an id is clamped at zero, so an unseen id given -3
            // stores 0. Later adjustments may push the total below zero.
            quantityForDiscountMap[discountId] = max(0, difference)
        }
    }

    override fun resetQuantities() {
        // This replaces the map rather than clearing it, so the map passed to the constructor no
        // longer sees later updates.
        quantityForDiscountMap = mutableMapOf()
    }

    override fun isDiscountTierApplicable(discountId: Int, discountTier: DiscountTier): Boolean {
        // The default of -1 makes an untracked id fail any tier whose quantityFrom is 0 or more.
        val quantity = quantityForDiscountMap[discountId] ?: -1
        val quantityFrom = discountTier.quantityFrom ?: 0
        val quantityTo = discountTier.quantityTo ?: 0
        // a quantityTo of 0 means the tier has no upper bound
        return quantityFrom <= quantity && (quantityTo == 0 || quantity <= quantityTo)

    }

    fun getQuantity(discountId: Int): Int {
        return quantityForDiscountMap[discountId] ?: 0
    }

}
