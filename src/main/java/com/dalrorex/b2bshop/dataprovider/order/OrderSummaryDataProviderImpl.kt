/*
 * Supplies order summary rows from the shopping cart handler and the customer's details. The
 * product abstracts of all cart product groups are flattened once into a list, and each position
 * method indexes that list. It then finds the owning group by matching the abstract id to get the
 * name, article number, count or sum. Address and signer values come from the customer, and money
 * values are formatted with PriceFormatter.
 */
package com.dalrorex.b2bshop.dataprovider.order

import android.content.Context
import com.dalrorex.b2bshop.R
import com.dalrorex.b2bshop.handler.cart.ShoppingCartHandler
import com.dalrorex.b2bshop.model.domain.Customer
import com.dalrorex.b2bshop.model.domain.ProductAbstract
import com.dalrorex.b2bshop.model.domain.ProductGroup
import com.dalrorex.b2bshop.util.PriceFormatter

class OrderSummaryDataProviderImpl(private val context: Context, private val shoppingCartHandler: ShoppingCartHandler, private val customer: Customer) : OrderSummaryDataProvider  {

    /**
     * Built on first access and then kept, so later cart changes are not picked up. Groups with a
     * null id are skipped, and the order follows productGroups and then each group's abstracts.
     */
    private val productAbstracts by lazy {
        val list = ArrayList<ProductAbstract>()
        for (productGroup in shoppingCartHandler.productGroups) {
            if (productGroup.id != null) {
                val productGroupAbstracts = shoppingCartHandler.getProductAbstracts(productGroup.id!!)
                list.addAll(productGroupAbstracts)
            }
        }
        list
    }

    override fun addressStreet(): String {
        return customer.defaultShippingAddress?.street ?: context.getString(R.string.order_summary_no_address)
    }

    /**
     * A missing zip or city becomes an empty string in the format. For example, a null zip gives
     * an empty first argument while the city still shows.
     */
    override fun addressCity(): String {
        val zip = customer.defaultShippingAddress?.zipCode ?: ""
        val city = customer.defaultShippingAddress?.city ?: ""
        return context.getString(R.string.customer_information_city, zip, city)
    }

    override fun signerName(): String? {
        return customer.contactPerson
    }

    override fun articleCount(): Int {
        return productAbstracts.size
    }

    /**
     * The heading's plural form and number come from the cart's quantity, while the rows follow
     * articleCount, so the two values can differ.
     */
    override fun articleListHeading(): String {
        val quantity = shoppingCartHandler.quantity
        return context.resources.getQuantityString(R.plurals.product_type_data_provider_article_count, quantity, quantity)
    }

    override fun articleImageUrlForPosition(position: Int): String? {
        return productAbstracts[position].images?.small
    }

    /**
     * Falls back to the not-available string when no group holds an abstract with this id.
     */
    override fun articleNameForPosition(position: Int): String {
        val productGroup = productGroupForProductAbstract(productAbstracts[position])
        return productGroup?.productName ?: context.getString(R.string.general_not_available)
    }

    /**
     * Repeats the group lookup of productGroupForProductAbstract inline. When no group matches,
     * the no-value string is placed into the SKU format.
     */
    override fun articleSkuForPosition(position: Int): String {
        val productAbstract = productAbstracts[position]
        val productGroup = shoppingCartHandler.productGroups.filter { it.productAbstracts?.any{it.id == productAbstract.id } ?: false }.firstOrNull()
        val articleNumber = productGroup?.productGroupNumber ?: context.getString(R.string.general_no_value)
        return context.getString(R.string.product_header_sku, articleNumber)
    }

    override fun articleSizeForPosition(position: Int): String = ""

    /**
     * Returns null when no group matches, the group has no id, or the abstract has no id.
     * Otherwise it formats the cart quantity for that group and abstract pair.
     */
    override fun articleCountForPosition(position: Int): String? {
        val productAbstract = productAbstracts[position]
        val assignedProductGroup = productGroupForProductAbstract(productAbstract)

        assignedProductGroup?.id?.let {
            val productGroupId = it
            if (productAbstract.id != null) {
                val productAbstractId = productAbstract.id!!
                val numberOfSelectedPieces = shoppingCartHandler.getQuantity(productGroupId, productAbstractId)
                return context.getString(R.string.shopping_group_data_provider_selected_count, numberOfSelectedPieces)
            }
        }
        return null
    }

    override fun placeholderColorForPosition(position: Int): String? {
        return productAbstracts[position].colorHex
    }

    /**
     * Follows the same null rules as articleCountForPosition. The sum comes from getTotal for the
     * group and abstract pair.
     */
    override fun articleSumForPosition(position: Int): String? {
        val productAbstract = productAbstracts[position]
        val assignedProductGroup = productGroupForProductAbstract(productAbstract)

        assignedProductGroup?.id?.let {
            val productGroupId = it
            if (productAbstract.id != null) {
                val productAbstractId = productAbstract.id!!
                val totalSum = shoppingCartHandler.getTotal(productGroupId, productAbstractId)
                return PriceFormatter.toPriceFormat(totalSum)
            }
        }

        return null
    }

    /**
     * The !! makes this throw if PriceFormatter returns null for the cart total.
     */
    override fun orderTotal(): String {
        return PriceFormatter.toPriceFormat(shoppingCartHandler.total)!!
    }

    /**
     * Scans every group on each call and returns the first one whose abstracts contain a matching
     * id. A group with null productAbstracts counts as no match.
     */
    private fun productGroupForProductAbstract(productAbstract: ProductAbstract) : ProductGroup? {
        return shoppingCartHandler.productGroups.filter { it.productAbstracts?.any { it.id == productAbstract.id } ?: false }.firstOrNull()
    }

}
