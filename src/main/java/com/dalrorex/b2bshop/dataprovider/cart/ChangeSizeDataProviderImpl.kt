/*
 * Serves the size-change list from a supplied list of concrete products. Each index reads the
 * product at that position and turns it into an id, a localized title chosen by the product's
 * type, and a localized stock line. Indexes must lie in 0 until sizeCount, because every call
 * indexes the list directly.
 */
package com.dalrorex.b2bshop.dataprovider.cart

import android.content.Context

import com.dalrorex.b2bshop.R
import com.dalrorex.b2bshop.model.domain.ProductConcrete
import com.dalrorex.b2bshop.model.view.ProductType

/**
 * Implementation of ChangeSizeDataProvider, which provides the data of the supplied list
 */
class ChangeSizeDataProviderImpl(
    private val context: Context,
    private val availableSizes: List<ProductConcrete>
) : ChangeSizeDataProvider {

    override val sizeCount: Int
        get() = availableSizes.size

    override fun productIdForSizeAtIndex(position: Int) = availableSizes[position].id.orEmpty()

    override fun sizeTitleForIndex(position: Int): String {
        val product = availableSizes[position]
        // A null type gives an empty title through orEmpty; otherwise ProductType.fromString picks
        // which string resource and which product field fill the title.
        return product.type?.let { type ->
            when (ProductType.fromString(type)) {
                ProductType.WIDTH_LENGTH_SIZE -> context.getString(
                    R.string.width_length_size_length_label,
                    product.size
                )
                ProductType.SINGLE_SIZE -> context.getString(
                    R.string.change_size_data_provider_title_single_size,
                    product.size
                )
                ProductType.LOT -> context.getString(R.string.lot_label, product.lotNumber)
            }
        }.orEmpty()

    }

    override fun stockCountForIndex(position: Int): String {
        return context.getString(
            R.string.stock_label, availableSizes[position].quantity
        )
    }
}
