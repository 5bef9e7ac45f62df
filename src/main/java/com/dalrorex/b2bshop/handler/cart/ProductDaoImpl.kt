/*
 * Keeps product groups in a mutable list held in memory and answers every lookup by scanning it in
 * order. Lookups chain: getProductConcrete calls getProductAbstract, which calls getProductGroup,
 * and a miss at any level returns null. Groups are matched by id alone, so inserting a group whose
 * id is already present leaves the list unchanged.
 */
package com.dalrorex.b2bshop.handler.cart

import java.util.function.Predicate

class ProductDaoImpl : ProductDao {

    private var groups : MutableList<com.dalrorex.b2bshop.model.domain.ProductGroup>

    /**
     * Returns the backing list itself under a read-only type, so callers see later inserts,
     * removals and clears.
     */
    override val productGroups: List<com.dalrorex.b2bshop.model.domain.ProductGroup>
        get() = groups

    constructor() {
        this.groups = mutableListOf<com.dalrorex.b2bshop.model.domain.ProductGroup>()
    }

    /**
     * Stores the passed list itself, so changes made here appear in the caller's list and the
     * reverse.
     */
    constructor(groups: MutableList<com.dalrorex.b2bshop.model.domain.ProductGroup>) {
        this.groups = groups
    }

    /**
     * Returns the first group with a matching id; if the list holds duplicate ids, later groups
     * are never returned here.
     */
    override fun getProductGroup(groupId: String): com.dalrorex.b2bshop.model.domain.ProductGroup? {
        for (group in groups) {
            if (groupId.equals(group.id)) {
                return group
            }
        }
        return null
    }

    /**
     * Removes every group with a matching id, not just the first.
     */
    override fun removeProductGroup(groupId: String) {
        groups.removeIf(Predicate<com.dalrorex.b2bshop.model.domain.ProductGroup> { it.id.equals(groupId) })
    }

    override fun getProductAbstract(groupId: String, abstractId: String): com.dalrorex.b2bshop.model.domain.ProductAbstract? {
        val productGroup = getProductGroup(groupId)
        val productAbstracts = productGroup?.productAbstracts
        if (productAbstracts != null) {
            for (productAbstract in productAbstracts) {
                if (abstractId.equals(productAbstract.id)) {
                    return productAbstract
                }
            }
        }
        return null
    }

    override fun getProductConcrete(groupId: String, abstractId: String, concreteId: String): com.dalrorex.b2bshop.model.domain.ProductConcrete? {
        val productAbstract = getProductAbstract(groupId, abstractId)
        val productConcretes = productAbstract?.productConcretes
        if (productConcretes != null) {
            for (productConcrete in productConcretes) {
                if (concreteId.equals(productConcrete.id)) {
                    return productConcrete
                }
            }
        }
        return null
    }

    override fun insertIfNotExists(productGroup: com.dalrorex.b2bshop.model.domain.ProductGroup): Boolean {
        var contained = false
        for (containedGroup in groups) {
            if (containedGroup.id.equals(productGroup.id)) {
                contained = true
                break
            }
        }

        if (!contained) {
            groups.add(productGroup)
        }
        // True means the group was already present and nothing was added; false means it has just
        // been appended.
        return contained
    }

    override fun clear() {
        groups.clear()
    }
}
