/*
 * Exposes one product type view model to the UI by reading its fields directly. It turns count and
 * price into strings and serves its groups by section index. Amount updates are ignored, so
 * nothing here changes the wrapped model.
 */
package com.dalrorex.b2bshop.dataprovider.productdetailpage

import com.dalrorex.b2bshop.model.view.ProductGroupViewModel
import com.dalrorex.b2bshop.model.view.ProductTypeViewModel
import com.dalrorex.b2bshop.model.view.ProductViewModel

class MockProductTypeDataProvider internal constructor(private val mProductTypeViewModel: ProductTypeViewModel) : ProductTypeDataProvider {

    override val title: String?
        get() = mProductTypeViewModel.title

    override val subtitle: String?
        get() = mProductTypeViewModel.subtitle

    override val redPrice: String?
        get() = mProductTypeViewModel.redPrice

    override val blackPrice: String?
        get() = mProductTypeViewModel.blackPrice

    /**
     * articleCount and totalPrice are converted with toString(), so whatever the model holds is
     * shown without price formatting.
     */
    override val articleCount: String
        get() = mProductTypeViewModel.articleCount.toString()

    override val totalPrice: String
        get() = mProductTypeViewModel.totalPrice.toString()

    override val elementCount: Int
        get() = mProductTypeViewModel.groupViewModels?.size ?: 0

    override fun productGroupForSection(section: Int): ProductGroupViewModel? {
        // Bounded by elementCount, so a section at or past the end, or any section when the groups
        // are null, yields null.
        return if (section < elementCount) mProductTypeViewModel.groupViewModels?.get(section) else null
    }

    /**
     * The model is left unchanged, so articleCount and totalPrice keep their initial values.
     */
    override fun updateAmountForProduct(productViewModel: ProductViewModel) {
        // do nothing
    }
}
