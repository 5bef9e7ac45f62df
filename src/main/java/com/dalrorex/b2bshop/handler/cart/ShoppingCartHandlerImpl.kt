/*
 * Keeps a shopping cart and the product groups its items refer to in step, and serves cart
 * contents, quantities and price totals to the view. Each change first goes to the in-memory cart,
 * then the listener is told, then the cart and the DAO are saved under the customer context. A
 * product group is inserted into the DAO when a positive quantity is set through the group
 * overload. It is dropped once its last cart item is removed. Without a customer context, changes
 * stay in memory and are only logged.
 */
package com.dalrorex.b2bshop.handler.cart

import android.content.Context
import android.util.Log

import com.dalrorex.b2bshop.model.domain.ProductAbstract
import com.dalrorex.b2bshop.model.domain.ProductConcrete
import com.dalrorex.b2bshop.model.domain.ProductGroup
import com.dalrorex.b2bshop.util.persistence.InternalFilePersistenceStore
import com.dalrorex.b2bshop.util.persistence.ShoppingCartPersistenceStorage
import com.dalrorex.b2bshop.util.price.AbstractPriceCalculator
import com.dalrorex.b2bshop.util.price.ConcretePriceCalculator
import com.dalrorex.b2bshop.util.price.GroupPriceCalculator

/**
 * This class provides a single interface to the view layer for interaction with both [ShoppingCart]
 * and [ProductDao].
 *
 * @param context The Context used to get the persistence store.
 * @param shoppingCart The shopping cart. The default is the [ShoppingCartImpl].
 * @param productDao The product DAO. The default is [ProductDaoImpl].
 * @param customerContext The customer context used to persist.
 */
class ShoppingCartHandlerImpl (
    context: Context,
    private val shoppingCart: ShoppingCartImpl = ShoppingCartImpl(),
    private val productDao: ProductDao = ProductDaoImpl(),
    private val customerContext: String? = null
) : ShoppingCartHandler {

    /**
     * The file store behind this storage comes from the given context; saved files are keyed by
     * customerContext.
     */
    private val persistenceStorage = ShoppingCartPersistenceStorage(InternalFilePersistenceStore(context))

    /**
     * Nullable. Every notification is skipped while no listener is set.
     */
    private var listener: ShoppingCartItemChangedListener? = null

    ////////////////////////////////////////
    ///       Shopping Cart Handler       //
    ////////////////////////////////////////

    override fun setItemChangedListener(listener: ShoppingCartItemChangedListener?) {
        this.listener = listener
    }

    override val isShoppingCartEmpty: Boolean get() {
        return shoppingCart.cartItems.isEmpty()
    }

    /**
     * Clears the cart and the DAO in memory only. Files already saved stay on disk until
     * clearPersisted or the next save overwrites them.
     */
    override fun prepareForReuse() {
        shoppingCart.items.clear()
        productDao.clear()
        listener?.shoppingCartItemsRemoved()
    }

    /**
     * Also deletes the customer's saved directory, but only when a customer context exists.
     */
    override fun clearPersisted() {
        prepareForReuse()
        customerContext?.let {
            persistenceStorage.deleteUserDirectory(it)
        }
    }

    override val productGroups: List<ProductGroup> get() {
        return productDao.productGroups
    }

    override val shoppingCartItems: MutableList<ShoppingCartItem> get() {
        return shoppingCart.cartItems
    }

    /**
     * Returns only the group's abstracts that have at least one cart item. If the group is unknown
     * to the DAO, it returns an empty list.
     */
    override fun getProductAbstracts(groupId: String): MutableList<ProductAbstract> {
        val relevantAbstractIds = shoppingCart.getCartItems(groupId).map { it.abstractId }
        return productDao.getProductGroup(groupId)?.productAbstracts?.filter {
            relevantAbstractIds.contains(it.id)
        }?.toMutableList() ?: mutableListOf()
    }

    /**
     * Returns the abstract's concretes that have a cart item, in the DAO's order. If the abstract
     * is unknown, it returns an empty list.
     */
    override fun getProductConcretes(groupId: String, abstractId:String): List<ProductConcrete> {
        val productConcretes = productDao.getProductAbstract(groupId, abstractId)?.productConcretes
            ?: return emptyList()
        val cartItems = shoppingCart.getCartItems(
            groupId,
            abstractId
        )
        return productConcretes.filter { productConcrete ->
            cartItems.any {
                productConcrete.id == it.concreteId
            }
        }
    }

    override fun getProductConcrete(
        groupId: String,
        abstractId: String,
        concreteId: String
    ): ProductConcrete? {
        return productDao.getProductConcrete(groupId, abstractId, concreteId)
    }

    /**
     * Groups are inserted before the items because the String overload of setProductQuantity never
     * adds a group to the DAO. For example, 2 here plus 3 in the other cart gives 5. A sum of 0 or
     * less removes the item instead.
     */
    override fun merge(otherShoppingCartHandler: ShoppingCartHandler) {
        val cartItems = otherShoppingCartHandler.shoppingCartItems
        val groups = otherShoppingCartHandler.productGroups

        groups.forEach { group ->
            productDao.insertIfNotExists(group)
        }

        cartItems.forEach { orderItem ->
            val currentProductQuantity = getQuantity(
                orderItem.productId,
                orderItem.abstractId,
                orderItem.concreteId
            )
            setProductQuantity(
                orderItem.productId,
                orderItem.abstractId,
                orderItem.concreteId,
                orderItem.quantity + currentProductQuantity
            )
        }

        // setProductQuantity has already saved after each item. These two calls also cover an
        // empty item list, where only groups were added.
        persistShoppingCart()
        persistProductGroupDao()
    }

    override val quantity: Int get() {
        return shoppingCart.cartItems.sumBy { it.quantity }
    }

    /**
     * Groups with a null id are skipped. Each group's price comes from the calculator over that
     * group's cart items only.
     */
    override val total: Int get() {
        var total = 0
        productDao.productGroups.forEach {
            it.id?.let { groupId ->
                total += GroupPriceCalculator.sumForGroup(
                    it,shoppingCart.getCartItems(groupId))
            }
        }
        return total
    }

    /**
     * Does nothing when the group id is null. The DAO is saved only when the group was newly
     * inserted, and a quantity of 0 or less removes the product.
     */
    override fun setProductQuantity(productGroup: ProductGroup, abstractId: String, concreteId: String, quantity: Int) {
        productGroup.id?.let { groupId ->
            if (quantity > 0) {
                if (productDao.insertIfNotExists(productGroup)) {
                    persistProductGroupDao()
                }
                setProductQuantity(groupId, abstractId, concreteId, quantity)
            } else {
                removeProduct(groupId, abstractId, concreteId)
            }
        }
    }

    /**
     * The listener is given the new and the old quantity before the items change, so it can still
     * read the old value. Every duplicate entry for the same ids is set to the same quantity.
     */
    override fun setProductQuantity(groupId: String, abstractId: String, concreteId: String, quantity: Int) {
        if (quantity > 0) {
            // update if cart item already exists, create new one otherwise
            val cartItems = shoppingCart.getCartItems(groupId, abstractId, concreteId)
            if (cartItems.isEmpty()) {
                val shoppingCartItem = ShoppingCartItem(groupId, abstractId, concreteId, quantity)
                shoppingCart.items.add(shoppingCartItem)
                listener?.shoppingCartItemAdded(shoppingCartItem)
            } else {
                listener?.shoppingCartItemDidChange(
                    cartItems.first(),
                    quantity,
                    cartItems.first().quantity
                )
                cartItems.forEach { cartItem ->
                    cartItem.quantity = quantity
                }
            }
            persistShoppingCart()
            persistProductGroupDao()
        } else {
            removeProduct(groupId, abstractId, concreteId)
        }
    }

    /**
     * The listener is notified before removeIf, because afterwards the item can no longer be
     * looked up. The group is dropped from the DAO as soon as its last cart item is gone. Nothing
     * happens when the product has no cart item.
     */
    override fun removeProduct(groupId: String, abstractId: String, concreteId: String) {
        val cartItem = shoppingCart.getCartItems(groupId, abstractId, concreteId).firstOrNull() ?: return
        listener?.shoppingCartItemRemoved(cartItem)
        // This removes every entry with these ids, not only the one passed to the listener.
        shoppingCart.items.removeIf {
            it.productId == groupId && it.abstractId == abstractId && it.concreteId == concreteId
        }
        // remove product group if no cart items of it are left.
        if (shoppingCart.getCartItems(groupId).isEmpty()) {
            productDao.removeProductGroup(groupId)
            persistProductGroupDao()
        }
        persistShoppingCart()
    }

    /**
     * Each matching item is moved to the new concrete in place. The listener sees a removal and
     * then an addition of the same object. If no item matches, nothing is saved.
     */
    override fun replaceProduct(groupId: String, abstractId: String, fromConcreteId: String, toConcreteId: String) {
        val cartItems = shoppingCart.getCartItems(groupId, abstractId, fromConcreteId)
        cartItems.forEach {
            listener?.shoppingCartItemRemoved(it)
            it.concreteId = toConcreteId
            var quantity = it.quantity
            // Caps the quantity at the target concrete's quantity, but only if that string parses
            // as an Int. For example, 10 with "4" becomes 4, while a non-numeric value keeps 10.
            productDao.getProductConcrete(groupId,abstractId,toConcreteId)?.quantity?.toIntOrNull()?.let { quantityOfOtherConcrete ->
                quantity = if(quantity > quantityOfOtherConcrete) quantityOfOtherConcrete else quantity
            }
            it.quantity = quantity
            listener?.shoppingCartItemAdded(it)
            persistShoppingCart()
        }
    }

    /**
     * Returns 0 if the abstract is unknown to the DAO.
     */
    override fun getTotal(groupId: String, abstractId: String): Int {
        val productAbstract = productDao.getProductAbstract(groupId, abstractId)
        val cartItems = shoppingCart.getCartItems(groupId, abstractId)
        return productAbstract?.let {
            AbstractPriceCalculator.sumForAbstract(it, cartItems)
        } ?: 0
    }

    /**
     * Duplicate entries are summed before pricing, so the calculator sees one total quantity. It
     * returns 0 if the concrete is unknown.
     */
    override fun getTotal(groupId: String, abstractId: String, concreteId: String): Int {
        val productConcrete = productDao.getProductConcrete(groupId, abstractId, concreteId)
        val cartItems = shoppingCart.getCartItems(groupId, abstractId, concreteId)
        val totalQuantity = cartItems.sumBy { it.quantity }
        return productConcrete?.let {
            ConcretePriceCalculator.sumForConcrete(it, totalQuantity)
        } ?: 0
    }

    /**
     * Counts cart entries, not pieces. For example, two items with quantities 3 and 4 give 2 here,
     * while getQuantity gives 7.
     */
    override fun getCount(groupId: String, abstractId: String): Int {
        return shoppingCart.getCartItems(groupId, abstractId).size
    }
    
    override fun getQuantity(groupId: String, abstractId: String): Int {
        return shoppingCart.getCartItems(groupId, abstractId).sumBy { it.quantity }
    }

    override fun getQuantity(
        groupId: String,
        abstractId: String,
        concreteIds: List<String>
    ): Int {
        return shoppingCart.getCartItems(groupId, abstractId)
            .filter { concreteIds.contains(it.concreteId) }
            .sumBy { it.quantity }
    }

    override fun getQuantity(
        groupId: String,
        abstractId: String,
        concreteId: String
    ): Int {
        return shoppingCart.getCartItems(groupId, abstractId, concreteId).sumBy { it.quantity }
    }

    /**
     * Sums the per-concrete totals. A concrete listed twice is counted twice, and unknown
     * concretes add 0.
     */
    override fun getTotal(
        groupId: String,
        abstractId: String,
        concreteIds: List<String>
    ): Int {
        var total = 0
        concreteIds.forEach { concreteId ->
            total += getTotal(groupId,abstractId, concreteId)
        }
        return total
    }

    /**
     * Returns the abstract's concretes that have no cart item yet. If the abstract is unknown, it
     * returns an empty list.
     */
    override fun getAvailableSizes(groupId: String, abstractId: String, productId: String): List<ProductConcrete> {
        val concreteIds = shoppingCart.getCartItems(groupId, abstractId).map { it.concreteId }
        val productConcretes: List<ProductConcrete> =
            productDao.getProductAbstract(groupId, abstractId)?.productConcretes
                ?: return emptyList()
        return productConcretes.filter {
            concreteIds.none { id -> id == it.id }
        }
    }

    /**
     * Returns null if the concrete is unknown to the DAO.
     */
    override fun getLotContents(
        groupId: String,
        abstractId: String,
        productId: String
    ): List<Map<String, String>>? =
        productDao.getProductConcrete(groupId, abstractId, productId)?.lotContent


    ///////////////////////////////////////
    ///       Persistence Handling       //
    ///////////////////////////////////////

    override fun deleteOutdatedShoppingCart(timeToLive: Long) {
        persistenceStorage.deleteOutdatedFiles(timeToLive)
    }

    /**
     * Saves the whole cart each time, under the customer context as its directory name.
     */
    private fun persistShoppingCart() {
        if (customerContext != null) {
            persistenceStorage.save(shoppingCart, customerContext)
        } else {
            Log.d(
                javaClass.canonicalName,
                "Do not persist shopping cart" +
                        " since customer context is missing as directory name!"
            )
        }
    }

    /**
     * Saves the whole DAO, not just the changed group.
     */
    private fun persistProductGroupDao() {
        if (customerContext != null) {
            persistenceStorage.save(productDao, customerContext)
        } else {
            Log.d(
                javaClass.canonicalName,
                "Do not persist product groups" +
                        " since customer context is missing as directory name!"
            )
        }
    }

}
