/*
 * Turns cart quantities into discount percentages. Cart events find the item's color through the
 * shopping cart handler, match a discount by product group and color, and add a signed quantity
 * difference to the checker under that discount's idCategory. Lookups find a discount by group, or
 * by group plus color, and return the first of its tiers whose range covers the tracked quantity.
 * After setDiscounts and after every quantity adjustment, the whole handler is saved under the
 * customer context, if there is one.
 */
package com.dalrorex.b2bshop.handler.discount

import com.dalrorex.b2bshop.WorkflowLogic
import com.dalrorex.b2bshop.handler.cart.ShoppingCartItem
import com.dalrorex.b2bshop.handler.cart.ShoppingCartItemChangedListener
import com.dalrorex.b2bshop.model.domain.Discount
import com.dalrorex.b2bshop.model.domain.DiscountTier
import com.dalrorex.b2bshop.util.persistence.DiscountHandlerPersistenceStorage

class DiscountHandlerImpl(private val discountApplicatorChecker: DiscountApplicatorCheckerImpl,
                          @Transient var store: DiscountHandlerPersistenceStorage,
                          private val customerContext: String? = null,
                          private var discounts: List<Discount> = emptyList()) : DiscountHandler, ShoppingCartItemChangedListener {


    /**
     * Replaces only the list, so quantities already tracked under an idCategory keep counting if
     * that id is still present.
     */
    override fun setDiscounts(discounts: List<Discount>) {
        this.discounts = discounts
        persistDiscountHandler()
    }

    override fun getDiscount(discountId: Int?): Discount? {
        // Matches on idCategory, so a null argument returns the first discount whose idCategory is
        // null.
        return discounts.find { it.idCategory == discountId }
    }

    override fun getDiscountFor(groupId: String?): Discount? {
        // Returns the first discount that has the group as a key in productGroupColors, whatever
        // colors it lists.
        return discounts.find { it.productGroupColors?.containsKey(groupId) == true }
    }

    override fun getDiscountFor(groupId: String?, colorId: String?): Discount? {
        return discounts.find {
            // The group's color collection must contain colorId, and the first discount that
            // matches wins.
            it.productGroupColors?.get(groupId)?.contains(colorId) == true
        }
    }

    /**
     * Returns null when no discount covers the group, or when none of its tiers covers the tracked
     * quantity.
     */
    override fun getApplicableDiscount(groupId: String): Int? {
        val discount = getDiscountFor(groupId)
        val discountId = discount?.idCategory
        return if (discountId != null) {
            val discountTier = getApplicableTier(discountId)
            discountTier?.discountPercentage
        } else {
            null
        }
    }

    /**
     * Same as the group-only overload, but the discount must also list the color for that group.
     */
    override fun getApplicableDiscount(groupId: String, colorId: String?): Int? {
        val discount = getDiscountFor(groupId, colorId)
        val discountId = discount?.idCategory
        return if (discountId != null) {
            val discountTier = getApplicableTier(discountId)
            discountTier?.discountPercentage
        } else {
            null
        }
    }

    /**
     * Discounts with a null idCategory are skipped. The result is true as soon as one discount has
     * a tier that covers its tracked quantity.
     */
    override fun isAnyDiscountApplicable(): Boolean {
        return discounts.any {
            it.idCategory?.let { id ->
                getApplicableTier(id) != null
            } ?: false
        }
    }

    /**
     * True only when a tier matches and that tier carries a non-null percentage.
     */
    override fun isDiscountApplicable(groupId: String?): Boolean {
        val discount = getDiscountFor(groupId)
        val discountId = discount?.idCategory
        return if (discountId != null) {
            getApplicableTier(discountId)?.discountPercentage != null
        } else {
            false
        }
    }

    override fun isDiscountApplicable(groupId: String?, colorId: String?): Boolean {
        val discount = getDiscountFor(groupId, colorId)
        val discountId = discount?.idCategory
        return if (discountId != null) {
            getApplicableTier(discountId)?.discountPercentage != null
        } else {
            false
        }
    }

    override fun deleteOutdatedDiscountHandler(timeToLive: Long) {
        store.deleteOutdatedFiles(timeToLive)
    }

    override fun clearPersisted() {
        // Without a customer context nothing was saved, so there is nothing to delete.
        customerContext?.let { store.deleteDiscountHandler(it) }
    }

    /**
     * Tiers are checked in list order and the first match wins, so overlapping tiers resolve to
     * the earlier one. For example, tiers 1–9 and 10–0 with a quantity of 12 give the second tier.
     */
    private fun getApplicableTier(discountId: Int): DiscountTier? {
        var applicableTier: DiscountTier? = null

        val discount = getDiscount(discountId)
        if (discount != null) {
            val tiers = discount.discountTiers
            if (tiers != null) {
                for (tier: DiscountTier in tiers) {
                    if (discountApplicatorChecker.isDiscountTierApplicable(discountId, tier)) {
                        applicableTier = tier
                        break
                    }
                }
            }
        }

        return applicableTier
    }

    private fun adjustQuantity(groupId: String, difference: Int) {
        val discount = getDiscountFor(groupId)
        discount?.idCategory?.let {
            val discountId = it
            discountApplicatorChecker.adjustQuantity(discountId, difference)
            persistDiscountHandler()
        }
    }

    /**
     * Quantities are pooled per discount id, so items from different groups that share one
     * discount add up. If no discount matches the group and color, nothing changes and nothing is
     * saved.
     */
    private fun adjustQuantity(groupId: String, colorId: String?, difference: Int) {
        val discount = getDiscountFor(groupId, colorId)
        discount?.idCategory?.let {
            val discountId = it
            discountApplicatorChecker.adjustQuantity(discountId, difference)
            persistDiscountHandler()
        }
    }

    /**
     * Saves the whole handler, tracked quantities included, but only when a customer context
     * exists.
     */
    private fun persistDiscountHandler() {
        customerContext?.let { context ->
            store.save(this, context)
        }
    }

    override fun shoppingCartItemAdded(addedCartItem: ShoppingCartItem) {
        // The color is taken from the product abstract whose id equals the item's abstractId. With
        // no shopping cart handler or no matching abstract, the lookup uses an empty color string.
        val colorNumber = WorkflowLogic.shoppingCartHandler?.
                getProductAbstracts(addedCartItem.productId)?.
                firstOrNull { it.id == addedCartItem.abstractId}?.
                colorNumber ?: ""
        // Adds the item's full quantity; for example, adding 5 units raises a tracked 8 to 13.
        adjustQuantity(addedCartItem.productId, colorNumber, addedCartItem.quantity)
    }

    override fun shoppingCartItemDidChange(shoppingCartItem: ShoppingCartItem, newQuantity: Int, oldQuantity: Int) {
        // A signed change; for example, going from 7 to 4 gives -3, which lowers the discount's
        // tracked total by 3.
        val difference = newQuantity - oldQuantity
        val colorNumber = WorkflowLogic.shoppingCartHandler?.
                getProductAbstracts(shoppingCartItem.productId)?.
                firstOrNull { it.id == shoppingCartItem.abstractId}?.
                colorNumber ?: ""
        adjustQuantity(shoppingCartItem.productId, colorNumber, difference)
    }

    override fun shoppingCartItemRemoved(removedCartItem: ShoppingCartItem) {
        val colorNumber = WorkflowLogic.shoppingCartHandler?.
        getProductAbstracts(removedCartItem.productId)?.
        firstOrNull { it.id == removedCartItem.abstractId}?.
        colorNumber ?: ""
        // Subtracts the item's current quantity from its discount's tracked total.
        adjustQuantity(removedCartItem.productId, colorNumber, -removedCartItem.quantity)
    }

    override fun shoppingCartItemsRemoved() {
        // Clears every tracked quantity by replacing the checker's map. The stored copy changes
        // only at a later save.
        discountApplicatorChecker.resetQuantities()
    }
}
