/*
 * Supplies a search result cell with its label colour and discount details, looking up this
 * group's discount by id through the shared WorkflowLogic discount handler on every call.
 */
package com.dalrorex.b2bshop.dataprovider.productsearch

import android.content.Context
import androidx.core.content.ContextCompat
import com.dalrorex.b2bshop.R
import com.dalrorex.b2bshop.WorkflowLogic
import com.dalrorex.b2bshop.dataprovider.ProductBaseDataProvider
import com.dalrorex.b2bshop.model.domain.ProductGroup
import com.dalrorex.b2bshop.util.DiscountStringHelper

class ProductSearchResultCellDataProvider(context: Context, productGroup: ProductGroup) :
    ProductBaseDataProvider(
        context,
        productGroup
    ) {
    fun labelColor(): Int = ContextCompat.getColor(context, R.color.tt_blue)

    fun isProductDiscounted(): Boolean {
        // False when no discount handler is set or it has no discount for this group's id.
        return WorkflowLogic.discountHandler?.getDiscountFor(productGroup.id) != null
    }

    fun discountLabelText(): String? {
        // Null in the same cases where isProductDiscounted is false.
        return WorkflowLogic.discountHandler?.getDiscountFor(productGroup.id)?.let { discount ->
            DiscountStringHelper.shortDescription(discount)
        }
    }
}
