/*
 * Builds cart footer values and group providers from a ShoppingCartHandler, reading it anew on
 * each access so the UI sees its current quantity and total. The group list pairs each product
 * group that has an id with each of that group's product abstracts, producing one group provider
 * per abstract through the factory.
 */
package com.dalrorex.b2bshop.dataprovider.cart

import android.content.Context

import com.dalrorex.b2bshop.R
import com.dalrorex.b2bshop.handler.cart.ShoppingCartHandler
import com.dalrorex.b2bshop.model.cart.GroupMetadata
import com.dalrorex.b2bshop.util.PriceFormatter

class ShoppingCartDataProviderImpl(
    private val context: Context,
    private val shoppingCartHandler: ShoppingCartHandler
) : ShoppingCartDataProvider {

    private var articleCountValue: String? = null

    // Values are always read from the shopping cart handler; set values are only stored
    override var articleCount: String
        get() = context.getString(R.string.shopping_cart_data_provider_article_count, shoppingCartHandler.quantity.toString())
        set(value) {
            articleCountValue = value
        }

    private var totalSumValue: String? = null

    /**
     * The !! throws if PriceFormatter returns null for the handler's total.
     */
    override var totalSum: String
        get() = PriceFormatter.toPriceFormat(shoppingCartHandler.total)!!
        set(value) {
            totalSumValue = value
        }

    private var countInShoppingCartValue: Int? = null

    override var countInShoppingCart: Int
        get() = shoppingCartHandler.quantity
        set(value) {
            countInShoppingCartValue = value
        }

    /**
     * A new list is built on every call; for example, two groups holding three and one abstracts
     * give four providers.
     */
    override fun groupDataProviders(): List<ShoppingGroupDataProvider> {
        val shoppingGroupDataProviders: MutableList<ShoppingGroupDataProvider> = mutableListOf()

        for (productGroup in shoppingCartHandler.productGroups) {
            // Groups with a null id are skipped entirely, because the id is needed both for
            // GroupMetadata and to look up the group's abstracts.
            productGroup.id?.let { groupId ->
                val groupMetadata = GroupMetadata(groupId, productGroup.productName, productGroup.productGroupNumber)
                for (productAbstract in shoppingCartHandler.getProductAbstracts(groupId)) {
                    val shoppingGroupDataProvider = ShoppingCartDataProviderFactory.createShoppingCartGroupDataProvider(
                        context,
                        groupMetadata,
                        productAbstract,
                        shoppingCartHandler
                    )
                    shoppingGroupDataProviders.add(shoppingGroupDataProvider)
                }
            }
        }
        return shoppingGroupDataProviders
    }
}
