/*
 * Keeps one process-wide shopping-cart handler and one discount handler, both null until
 * initialize builds them from the given context and optional customer context.
 */
package com.dalrorex.b2bshop

import android.content.Context

import com.dalrorex.b2bshop.handler.cart.ShoppingCartHandler
import com.dalrorex.b2bshop.handler.cart.ShoppingCartHandlerFactory
import com.dalrorex.b2bshop.handler.discount.DiscountHandlerFactory
import com.dalrorex.b2bshop.handler.discount.DiscountHandlerImpl

object WorkflowLogic {

    var shoppingCartHandler: ShoppingCartHandler? = null

    var discountHandler: DiscountHandlerImpl? = null

    fun initialize(context: Context, customerContext: String? = null) {
        // Built before the cart handler so that a non-null listener is passed below; calling
        // initialize again replaces both handlers with new ones.
        discountHandler = DiscountHandlerFactory.createDiscountHandler(context, customerContext)
        // The discount handler is notified whenever cart items change
        shoppingCartHandler =
                ShoppingCartHandlerFactory.createShoppingCartHandler(context, customerContext).apply {
                    setItemChangedListener(discountHandler)
                }
    }

}
