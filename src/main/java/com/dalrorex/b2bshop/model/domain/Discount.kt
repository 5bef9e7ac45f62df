/*
 * Mutable holder for a discount category, its quantity tiers and product-group data; every field
 * starts null until assigned.
 */
package com.dalrorex.b2bshop.model.domain

class Discount {
    var idCategory: Int? = null
    var name: String? = null
    var categoryKey: String? = null
    var discountTiers: List<DiscountTier>? = null
    var filtered: Int? = null
    var collected: Int? = null
    /**
     * Maps each string key to a list of strings.
     */
    var productGroupColors : Map<String, List<String>>? = null
    var productGroups : Set<String>? = null
}
