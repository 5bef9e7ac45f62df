/*
 * Holds one cart entry: its product, abstract and concrete ids and a mutable quantity.
 */
package com.dalrorex.b2bshop.handler.cart

class ShoppingCartItem(var productId: String, var abstractId: String, var concreteId: String, var quantity: Int)
