/*
 * Declares storage for product groups: lookups, removal, insert-if-absent and clearing, where
 * abstracts and concretes are always addressed through their group id first, and abstract ids
 * narrow concrete lookups.
 */
package com.dalrorex.b2bshop.handler.cart

interface ProductDao {
    val productGroups: List<com.dalrorex.b2bshop.model.domain.ProductGroup>

    fun getProductGroup(groupId: String): com.dalrorex.b2bshop.model.domain.ProductGroup?

    fun removeProductGroup(groupId: String)

    fun getProductAbstract(groupId: String, abstractId: String): com.dalrorex.b2bshop.model.domain.ProductAbstract?

    fun getProductConcrete(groupId: String, abstractId: String, concreteId: String): com.dalrorex.b2bshop.model.domain.ProductConcrete?

    fun insertIfNotExists(productGroup: com.dalrorex.b2bshop.model.domain.ProductGroup): Boolean

    fun clear()
}
