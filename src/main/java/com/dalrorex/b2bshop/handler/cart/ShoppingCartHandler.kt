/*
 * Declares what a cart handler offers: cart items with totals and quantities at cart, abstract and
 * concrete level, setting, removing and replacing product quantities by ids, product lookups,
 * cleanup of persisted data, merging another handler in, and a listener for item changes. Callers
 * work through ids as strings, except for the overload of setProductQuantity that takes a group
 * object.
 */
package com.dalrorex.b2bshop.handler.cart

import com.dalrorex.b2bshop.model.domain.ProductAbstract
import com.dalrorex.b2bshop.model.domain.ProductConcrete
import com.dalrorex.b2bshop.model.domain.ProductGroup

interface ShoppingCartHandler {

    val productGroups: List<ProductGroup>

    val shoppingCartItems: List<ShoppingCartItem>

    val total: Int

    val quantity: Int

    val isShoppingCartEmpty: Boolean

    fun setProductQuantity(groupId: String, abstractId: String, concreteId: String, quantity: Int)

    /**
     * Takes the group object instead of its id; the abstract and concrete are still given by id.
     */
    fun setProductQuantity(productGroup: ProductGroup, abstractId: String, concreteId: String, quantity: Int)

    fun getTotal(groupId: String, abstractId: String): Int

    fun getQuantity(groupId: String, abstractId: String): Int

    fun getCount(groupId: String, abstractId: String): Int

    fun getTotal(groupId: String, abstractId: String, concreteId: String): Int

    fun getQuantity(groupId: String, abstractId: String, concreteId: String): Int

    fun getQuantity(groupId: String, abstractId: String, concreteIds: List<String>): Int

    fun getTotal(groupId: String, abstractId: String, concreteIds: List<String>): Int

    fun getAvailableSizes(groupId: String, abstractId : String, productId: String): List<ProductConcrete>

    /**
     * Unlike the other list-returning lookups here, the result is nullable, so callers must handle
     * null apart from an empty list.
     */
    fun getLotContents(groupId: String, abstractId : String, productId: String): List<Map<String, String>>?

    fun getProductAbstracts(groupId: String): List<ProductAbstract>

    /**
     * Nullable, so callers must handle a missing product.
     */
    fun getProductConcrete(groupId: String, abstractId: String, concreteId: String): ProductConcrete?

    fun getProductConcretes(groupId: String, abstractId : String): List<ProductConcrete>

    fun removeProduct(groupId: String, abstractId: String, concreteId: String)

    fun replaceProduct(groupId: String, abstractId: String, fromConcreteId: String, toConcreteId: String)

    fun clearPersisted()

    fun prepareForReuse()

    fun deleteOutdatedShoppingCart(timeToLive: Long)

    /**
     * The parameter is nullable.
     */
    fun setItemChangedListener(listener: ShoppingCartItemChangedListener?)

    /**
     * Takes the interface type, so any implementation can be merged in.
     */
    fun merge(otherShoppingCartHandler: ShoppingCartHandler)
}
