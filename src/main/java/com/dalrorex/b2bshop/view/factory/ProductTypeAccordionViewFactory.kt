/*
 * Builds the views for product listings: a grouping accordion straight from a group view model,
 * and a product cell picked by the model's product type. Lot products get the lot cell, which must
 * be a ProductConcreteCell to fit the return type; every other case gets the plain concrete cell.
 */
package com.dalrorex.b2bshop.view.factory

import android.content.Context
import com.dalrorex.b2bshop.model.view.ProductGroupViewModel
import com.dalrorex.b2bshop.model.view.ProductType
import com.dalrorex.b2bshop.model.view.ProductViewModel
import com.dalrorex.b2bshop.view.ProductConcreteCell
import com.dalrorex.b2bshop.view.ProductConcreteLotCell
import com.dalrorex.b2bshop.view.ProductGroupingAccordionView

object ProductTypeAccordionViewFactory {
    fun createProductGroupingAccordionView(context: Context, productViewModel: ProductGroupViewModel): ProductGroupingAccordionView {
        return ProductGroupingAccordionView.newInstanceFromProductViewModel(context, productViewModel)
    }

    fun createProductConcreteCell(context: Context, productViewModel: ProductViewModel): ProductConcreteCell {
        val productType = productViewModel.productType

        if (productType != null) {
            when (productType) {
                ProductType.LOT -> return ProductConcreteLotCell.newInstanceFromProductViewModel(context, productViewModel)
                ProductType.SINGLE_SIZE, ProductType.WIDTH_LENGTH_SIZE -> return ProductConcreteCell.newInstanceFromProductViewModel(context, productViewModel)
            }
        }

        // Reached when the product type is null or is any type the when above does not list, so
        // such models still get the plain cell.
        return ProductConcreteCell.newInstanceFromProductViewModel(context, productViewModel)
    }
}
