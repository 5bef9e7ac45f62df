/*
 * Callbacks for cart changes: an item added, an item's quantity changed from old to new, an item
 * removed, or every item cleared at once.
 */
package com.dalrorex.b2bshop.handler.cart

interface ShoppingCartItemChangedListener {
    fun shoppingCartItemAdded(addedCartItem: ShoppingCartItem)
    fun shoppingCartItemDidChange(shoppingCartItem: ShoppingCartItem, newQuantity: Int, oldQuantity: Int)
    fun shoppingCartItemRemoved(removedCartItem: ShoppingCartItem)
    fun shoppingCartItemsRemoved()
}
