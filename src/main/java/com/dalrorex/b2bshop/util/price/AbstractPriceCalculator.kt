/*
 * Adds up the cart total for one abstract product: for each of its concrete variants it picks the
 * cart items with that variant's id and sums their prices from the concrete calculator.
 */
package com.dalrorex.b2bshop.util.price

import com.dalrorex.b2bshop.handler.cart.ShoppingCartItem
import com.dalrorex.b2bshop.model.domain.ProductAbstract

object AbstractPriceCalculator {
    fun sumForAbstract(productAbstract: ProductAbstract, shoppingCartItems: List<ShoppingCartItem>): Int {
        var sum = 0
        // Null productConcretes gives 0, and cart items whose concreteId matches no variant are
        // ignored.
        productAbstract.productConcretes?.forEach { productConcrete ->
            val items =
                shoppingCartItems.filter { shoppingCartItem -> productConcrete.id == shoppingCartItem.concreteId }
            sum += items.sumBy { item -> ConcretePriceCalculator.sumForConcrete(productConcrete, item.quantity) }
        }
        println("Calculated sum product abstract ${productAbstract.id}: $sum")
        return sum
    }
}
