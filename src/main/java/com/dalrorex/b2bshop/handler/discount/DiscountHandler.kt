/*
 * Contract for holding a list of discounts and finding them by id, by product group, or by group
 * plus color. It also reports the percentage of the applicable tier and manages persisted copies.
 */
package com.dalrorex.b2bshop.handler.discount

import com.dalrorex.b2bshop.model.domain.Discount

interface DiscountHandler {
    fun setDiscounts(discounts: List<Discount>)
    fun getDiscount(discountId: Int?): Discount?
    fun getDiscountFor(groupId: String?): Discount?
    fun getDiscountFor(groupId: String?, colorId: String?): Discount?
    fun getApplicableDiscount(groupId: String): Int?
    fun getApplicableDiscount(groupId: String, colorId: String?): Int?
    fun isAnyDiscountApplicable(): Boolean
    fun isDiscountApplicable(groupId: String?): Boolean
    fun isDiscountApplicable(groupId: String?, colorId: String?): Boolean
    fun deleteOutdatedDiscountHandler(timeToLive: Long)
    fun clearPersisted()
}
