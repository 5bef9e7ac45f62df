package com.dalrorex.b2bshop.model.domain.attributes.order

import com.google.gson.annotations.Expose
import com.dalrorex.b2bshop.handler.cart.ShoppingCartHandler

class PlaceOrderCartAttribute(shoppingCartHandler: ShoppingCartHandler) {
    /**
     * One entry per cart item, taken from the handler when this attribute is built.
     */
    @Expose
    var items: List<PlaceOrderCartItemAttribute> = shoppingCartHandler.shoppingCartItems.map {
        PlaceOrderCartItemAttribute(it.productId, it.abstractId, it.concreteId, it.quantity)
    }
}

class PlaceOrderCartItemAttribute(
    @Expose
    var productId: String,

    @Expose
    var abstractId: String,

    @Expose
    var concreteId: String,

    @Expose
    var quantity: Int
)
