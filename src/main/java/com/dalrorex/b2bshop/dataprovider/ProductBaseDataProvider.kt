/*
 * Turns a product group into text for a product header, mostly from the first entry of its
 * productAbstracts list, filling localized string templates from the context. The constructor
 * holds the context and the group. Each method reads them again and caches nothing, so the methods
 * can be called in any order.
 */
package com.dalrorex.b2bshop.dataprovider

import android.content.Context
import com.dalrorex.b2bshop.R
import com.dalrorex.b2bshop.model.domain.ProductAbstract
import com.dalrorex.b2bshop.model.domain.ProductGroup
import com.dalrorex.b2bshop.util.PriceFormatter
import kotlin.math.roundToInt

abstract class ProductBaseDataProvider(
        protected val context: Context,
        protected val productGroup: ProductGroup
) {

    /**
     * Collects each abstract's colorHex in list order, skipping nulls and keeping duplicates; a
     * null list gives an empty list.
     */
    fun colors() = mutableListOf<String>().apply {
        productGroup.productAbstracts?.forEach { productAbstract ->
            productAbstract.colorHex?.let { add(it) }
        }
    }

    /**
     * Uses the first abstract; an empty list counts as no price. Rounds to whole units: 49.5
     * becomes 50.
     */
    fun uvp() = productGroup.productAbstracts?.firstOrNull()
            ?.prices?.uvpPrice
            ?.let { (it.toDouble()).roundToInt() }
            .let {
                return@let context.getString(
                        R.string.product_header_uvp,
                        PriceFormatter.toPriceFormat(it)
                )
            }

    /**
     * Sums totalStock over all abstracts; a missing or empty list gives 0.
     */
    fun stock() = productGroup.productAbstracts
            .orEmpty().fold(0) { stock, productAbstract -> stock + productAbstract.totalStock }
            .toString()
            .let {
                // Example: stocks of 3 and 5 give the text "8", which is placed into the template.
                return@let context.getString(
                        R.string.product_header_total_stock,
                        it
                )
            }

    // Sale items use the red price when present, otherwise the regular from-price
    private fun priceOf(productAbstract: ProductAbstract) = when (productAbstract.isSale) {
     // Precondition: the chosen price must exist, because the !! below throws on a missing prices
     // object or a missing price.
     true -> productAbstract.prices?.redPrice ?: productAbstract.prices?.fromPrice
     else -> productAbstract.prices?.fromPrice
    }!!.toDouble()

    /**
     * Picks the cheapest abstract by priceOf and returns the formatted text together with that
     * abstract's isSale flag; a null or empty list gives Pair(null, false). Example: prices 12.4
     * and 9.6 pick 9.6, which is shown as 10.
     */
    fun fromPrice() = productGroup.productAbstracts
            ?.minByOrNull { priceOf(it) }
            ?.let {
                val price = PriceFormatter.toPriceFormat(priceOf(it).roundToInt())
                return@let Pair(context.getString(R.string.product_header_from_price, price), it.isSale)
            }
            ?: Pair(null, false)


    fun season(): String = productGroup.season.let {
        return@let context.getString(
                R.string.product_header_season,
                it
        )}


    fun collection() = productGroup.collection
            .let {
                return@let context.getString(
                        R.string.product_header_total_collection,
                        it
                )
            }

    fun sku() = productGroup.productGroupNumber
            .let {
                return@let context.getString(
                        R.string.product_header_sku,
                        it
                )
            }

    fun title(): String? = productGroup.productName

    fun label(): String?  = productGroup.productLine

    /**
     * Reads the first abstract, as uvp and imageUrl do; the result is null when the list is
     * missing or empty.
     */
    fun missingImageColor() = productGroup.productAbstracts?.firstOrNull()?.colorHex

    fun missingImageDrawable(): Int?  = R.drawable.ic_image_not_found_transparent

    fun imageUrl(): String? = productGroup.productAbstracts?.firstOrNull()?.images?.small


}
