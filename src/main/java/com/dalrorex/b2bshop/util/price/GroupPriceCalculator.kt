/*
 * Totals a product group by giving each abstract product in it only the cart items carrying its
 * abstractId, so pricing runs group, then abstract, then concrete.
 */
package com.dalrorex.b2bshop.util.price

import com.dalrorex.b2bshop.handler.cart.ShoppingCartItem
import com.dalrorex.b2bshop.model.domain.ProductGroup

object GroupPriceCalculator {
    fun sumForGroup(productGroup: ProductGroup, cartItems: List<ShoppingCartItem>): Int {
        var sum = 0
        productGroup.productAbstracts?.forEach { productAbstract ->
            val items = cartItems.filter { shoppingCartItem ->
                productAbstract.id == shoppingCartItem.abstractId
            }
            // Null productAbstracts leaves the sum at 0.
            sum += AbstractPriceCalculator.sumForAbstract(productAbstract, items)
        }
        println("Calculated sum for group ${productGroup.id}: $sum")
        return sum
    }
}
