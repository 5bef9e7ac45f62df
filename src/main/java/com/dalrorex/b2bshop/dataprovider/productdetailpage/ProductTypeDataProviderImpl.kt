/*
 * Turns a ProductTypeViewModel into the display strings and section data of a product type block
 * on the product detail page. Every getter recomputes from the wrapped view model on each read, so
 * later changes to that model show up without rebuilding the provider. Context is used only to
 * resolve string and plural resources.
 */
package com.dalrorex.b2bshop.dataprovider.productdetailpage

import android.content.Context
import com.dalrorex.b2bshop.R
import com.dalrorex.b2bshop.model.view.ProductGroupViewModel
import com.dalrorex.b2bshop.model.view.ProductType
import com.dalrorex.b2bshop.model.view.ProductTypeViewModel
import com.dalrorex.b2bshop.model.view.ProductViewModel
import com.dalrorex.b2bshop.util.PriceFormatter

class ProductTypeDataProviderImpl(private val context: Context, private val mProductTypeViewModel: ProductTypeViewModel): ProductTypeDataProvider {

    /**
     * A null product type gives a null title. The two size types share one title string, so only
     * LOT gets its own wording.
     */
    override val title: String? get() {
        return when(mProductTypeViewModel.productType) {
            ProductType.LOT -> {
                context.getString(R.string.product_type_data_provider_title_lot)
            }
            ProductType.WIDTH_LENGTH_SIZE -> {
                context.getString(R.string.product_type_data_provider_title_size)
            }
            ProductType.SINGLE_SIZE -> {
                context.getString(R.string.product_type_data_provider_title_size)
            }
            null -> null
        }
    }

    override val subtitle: String? get() {
        return context.getString(R.string.product_type_data_provider_subtitle)
    }

    override val redPrice: String? get() {
        return PriceFormatter.toPriceFormat(mProductTypeViewModel.redPrice?.toInt())
    }

    override val blackPrice: String? get() {
        return PriceFormatter.toPriceFormat(mProductTypeViewModel.blackPrice?.toInt())
    }

    /**
     * A missing count falls back to 0. The count is passed twice: once to choose the plural form
     * and once as the format argument. For 3, the "other" form is filled with 3.
     */
    override val articleCount: String get() {
        val articleCount = mProductTypeViewModel.articleCount ?: 0
        return context.resources.getQuantityString(R.plurals.product_type_data_provider_article_count, articleCount, articleCount)
    }

    /**
     * Unlike the red and black prices, a missing total becomes 0 before formatting, so this is
     * given a formatted zero price rather than a null input.
     */
    override val totalPrice: String? get() {
        val totalPrice = mProductTypeViewModel.totalPrice ?: 0
        return PriceFormatter.toPriceFormat(totalPrice)
    }

    /**
     * A null group list counts as 0 sections.
     */
    override val elementCount: Int get() {
        return mProductTypeViewModel.groupViewModels?.size ?: 0
    }

    /**
     * The bound check reads elementCount, so a null list or any section at or past the size yields
     * null instead of an index error.
     */
    override fun productGroupForSection(section: Int): ProductGroupViewModel? {
        return if (section < elementCount) {
            mProductTypeViewModel.groupViewModels?.get(section)
        } else {
            null
        }
    }

    override fun updateAmountForProduct(productViewModel: ProductViewModel) {
    }

}
