/*
 * Prices one concrete product line: it takes the first non-null of redPrice, blackPrice and
 * originalPrice and multiplies it by quantity.
 */
package com.dalrorex.b2bshop.util.price

import com.dalrorex.b2bshop.model.domain.ProductConcrete

object ConcretePriceCalculator {
    fun sumForConcrete(productConcrete: ProductConcrete, quantity: Int): Int {
        var sum = 0
        productConcrete.prices?.let { prices ->
            (prices.redPrice ?: prices.blackPrice ?: prices.originalPrice)?.let { price ->
                sum = (price.toDouble() * quantity).toInt()
                println("Calculated price for product concrete ${productConcrete.id} quantity $quantity: $sum")
            }
        }
        return sum
    }
}
