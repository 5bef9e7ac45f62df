/*
 * Declares read access to cart items, either all of them or narrowed by group id, then abstract
 * id, then concrete id.
 */
package com.dalrorex.b2bshop.handler.cart

interface ShoppingCart {
    val cartItems: List<ShoppingCartItem>

    fun getCartItems(forGroupId: String) : List<ShoppingCartItem>

    fun getCartItems(forGroupId: String, andAbstractId: String) : List<ShoppingCartItem>

    fun getCartItems(forGroupId: String, andAbstractId: String, andConcreteId: String) : List<ShoppingCartItem>
}
