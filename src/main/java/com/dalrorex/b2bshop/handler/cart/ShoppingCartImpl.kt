/*
 * Holds the cart items in one mutable list and filters them by group, abstract and concrete id.
 * Items are matched on productId, which holds the group id.
 */
package com.dalrorex.b2bshop.handler.cart

/**
 * This class holds the shopping cart items.
 *
 * @param items The list of cart items.
 * @constructor Creates a shopping cart.
 */
class ShoppingCartImpl(
    val items: MutableList<ShoppingCartItem> = mutableListOf())
    : ShoppingCart
{

    // Returns the live list, so changes made through it change the cart.
    override val cartItems: MutableList<ShoppingCartItem> get() {
        return items
    }

    // Each filter builds a new list, but the items in it are the same objects as in the cart, so
    // setting a quantity on them changes the cart.
    override fun getCartItems(forGroupId: String): MutableList<ShoppingCartItem> {
        return items.filter { it.productId == forGroupId }.toMutableList()
    }

    override fun getCartItems(
        forGroupId: String,
        andAbstractId: String
    ): MutableList<ShoppingCartItem> {
        return items.filter { it.productId == forGroupId && it.abstractId == andAbstractId }.toMutableList()
    }

    override fun getCartItems(
        forGroupId: String,
        andAbstractId: String,
        andConcreteId: String
    ): MutableList<ShoppingCartItem> {
        return items.filter { it.productId == forGroupId && it.abstractId == andAbstractId && it.concreteId == andConcreteId }.toMutableList()
    }
}
